/*
 * Holds the reflection and tracking helpers of the two screen bases. presenters finds a screen's
 * presenters through its annotated fields. hasSubscriber decides whether EventBus registration may
 * be attempted. track builds one tracking body and sends it without waiting for the answer.
 */
package com.quatelio.shop.base;

import android.content.Context;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import inject.InjectPresenter;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * What BaseBarActivity and BaseBarFragment share: their presenters, their EventBus subscription
 * and the tracking requests.
 */
final class ScreenSupport {

    /**
     * Only static helpers; no instances.
     */
    private ScreenSupport() {
    }

    /**
     * The presenters in the screen's @InjectPresenter fields.
     */
    static List<BasePresenter<?>> presenters(Object screen) {
        List<BasePresenter<?>> presenters = new ArrayList<>();
        // Walks from the screen's own class up to, but not including, Object, so presenters
        // declared in base screens count too; subclass fields come first.
        for (Class<?> c = screen.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectPresenter.class)) {
                    try {
                        // The fields may be private; setAccessible lets field.get read them.
                        field.setAccessible(true);
                        Object presenter = field.get(screen);
                        // Null fields, and values of other types, fail instanceof and are skipped.
                        if (presenter instanceof BasePresenter) {
                            presenters.add((BasePresenter<?>) presenter);
                        }
                    } catch (IllegalAccessException e) {
                        // Turns the checked error into an unchecked one, which fails the screen's
                        // creation.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return presenters;
    }

    /**
     * EventBus accepts only objects with a public @Subscribe method.
     */
    static boolean hasSubscriber(Object screen) {
        // getMethods lists public methods, including inherited ones, so a @Subscribe on a base
        // class counts and a non-public one does not.
        for (Method method : screen.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends one point of the tracking data ("p" a page shown, "c" a click); its answer is not
     * awaited and a failure is dropped.
     */
    static void track(Context context, String eventType, String pageCode, String pageDataId,
                      String clickCode, String clickDataId, String clickOtherId, String clickModelId) {
        RequestParams params = new RequestParams();
        params.put("eventType", eventType);
        params.put("pageCode", pageCode);
        params.put("pageDataId", pageDataId);
        params.put("clickCode", clickCode);
        params.put("clickDataId", clickDataId);
        params.put("clickOtherId", clickOtherId);
        params.put("clickModelId", clickModelId);
        // params is both receiver and argument, so the common fields go into this same body.
        params.addCommonParams(params, context);
        // No disposable is kept, so the request runs on after the screen goes. The empty error
        // consumer keeps RxJava from passing the failure to its global error handler.
        ApiClient.getService().addPointData(params.build())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, error -> {
                });
    }
}
