/*
 * Pages through any list whose pages come from a PageSource and reports each page or failure to a
 * PagedListView. It can also run an action on an item and then reload page 1. pageNum is the only
 * state: the number of the last page shown, which load(true) builds on to ask for the next one.
 */
package lottery;

import base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads a list page by page from its source (a ShopApi call).
 */
public class PagedListPresenter<T> extends BasePresenter<PagedListView<T>> {

    public interface PageSource<T> {
        Observable<List<T>> page(int pageNum, int pageSize);
    }

    public static final int PAGE_SIZE = 10;

    private final PageSource<T> source;
    /**
     * Starts at 1, so a load(true) before any page has arrived asks for page 2.
     */
    private int pageNum = 1;

    public PagedListPresenter(PagedListView<T> view, PageSource<T> source) {
        super(view);
        this.source = source;
    }

    @Override
    public void start() {
    }

    /**
     * Page 1, or with more the page after the last one loaded.
     */
    public void load(boolean more) {
        // With pageNum 3, load(true) asks for page 4 and load(false) asks for page 1. pageNum
        // changes only once a page arrives while the view is attached, so a failed page 4 is asked
        // for again on the next call.
        int page = more ? pageNum + 1 : 1;
        disposables.add(source.page(page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    if (getView() != null) {
                        pageNum = page;
                        // last compares the size with PAGE_SIZE: 7 items mean no page follows.
                        // Exactly 10 leave room for one, and that next page may come back empty.
                        getView().showPage(items, more, items.size() < PAGE_SIZE);
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().showPageFailed(more);
                    }
                }));
    }

    /**
     * Runs an action on an item of the list (a ShopApi call), then loads page 1 again.
     */
    public void act(Observable<?> action) {
        // A failed action is dropped: nothing is reloaded and nothing is shown.
        disposables.add(action.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> load(false), error -> {
                }));
    }
}
