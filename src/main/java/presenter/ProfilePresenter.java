/*
 * Talks to the profile endpoints on behalf of ProfileView screens. getPersonalInfo reads the
 * profile, saveInfo builds a RequestParams body and reports success or failure, and uploadAvatar
 * sends the image separately as a multipart form. Every request runs on the IO scheduler, delivers
 * on the main thread and is kept in disposables. A failed read is ignored, so the screen keeps
 * what it shows.
 */
package presenter;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import utils.ToastUtils;

/**
 * Reads and saves the user's own profile (GET and PUT /personal) and uploads the avatar.
 */
public class ProfilePresenter extends BasePresenter<ProfileView> {

    public ProfilePresenter(ProfileView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void getPersonalInfo() {
        disposables.add(ApiClient.getService().getPersonalInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().onPersonalInfo(info);
                    }
                }, error -> {
                }));
    }

    /**
     * Saves the profile. sex is the label shown (女, 男, 保密), sent as gender 0, 1, 2; a null
     * field is not sent and stays as it is. The avatar itself goes up through uploadAvatar, so its
     * local path is not sent.
     */
    public void saveInfo(String nickname, String sex, String province, String city, String avatarPath) {
        // gender maps by exact label: "女" gives 0, "男" gives 1, and any other non-null text, not
        // only "保密", gives 2.
        RequestParams params = new RequestParams()
                .put("nickname", nickname)
                .put("gender", sex == null ? null : "女".equals(sex) ? 0 : "男".equals(sex) ? 1 : 2)
                .put("province", province)
                .put("city", city);
        // The view is told only whether the save went through; the response body is not read.
        disposables.add(ApiClient.getService().updatePersonal(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().onUpdateSuccess();
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().onUpdateFailed();
                    }
                }));
    }

    /**
     * Uploads the image file as the user's avatar (a multipart form, part "file").
     */
    public void uploadAvatar(String path) {
        // The file name comes from the path, and the part is labelled image/jpeg whatever the file
        // actually holds.
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // Success does nothing, and a failure shows a toast instead of calling the view.
        disposables.add(ApiClient.getService().uploadAvatar(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, error -> ToastUtils.show("头像上传失败")));
    }
}
