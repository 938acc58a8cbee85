package app.listener;

/**
 * Deferred steps of the screens: one constructor per step.
 */
public final class DeferredStep implements Runnable {
    private final int kind;
    private final Object owner;

    private DeferredStep(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /** Detail (the detail reply's callback): select the current line and bring it into view. */
    public DeferredStep(app.net.JsonCallback detailCallback) {
        this(20, detailCallback);
    }

    /** Detail, after the episode rows are filled: play the selected episode of the current line. */
    public DeferredStep(com.bralevio.v2.activity.MediaDetailActivity activity) {
        this(21, activity);
    }

    /** Home (TV), 100 ms after the tabs are set: focus the tab of the page shown. */
    public DeferredStep(com.bralevio.v2.fragment.MainMediaContainerFragment fragment) {
        this(0, fragment);
    }

    /** Search, 200 ms after the first results of an "all" search: select the first result. */
    public DeferredStep(SearchResultCallback searchCallback) {
        this(10, searchCallback);
    }

    /** Player, 50 ms after the episode panel gets the lines: select the saved line and bring it into view. */
    public DeferredStep(app.dialog.PlayFilterDialog panel) {
        this(30, panel);
    }

    /** Detail, on leaving: destroy the Ku module spider of the source. */
    public DeferredStep(app.spider.KuSpider spider) {
        this(40, spider);
    }

    @Override
    public void run() {
        switch (kind) {
            case 40: {
                app.spider.KuSpider spider = (app.spider.KuSpider) owner;
                try {
                    java.lang.reflect.Method method = spider.moduleClass.getMethod("destroy");
                    method.setAccessible(true);
                    method.invoke(spider.module);
                } catch (Exception e) {
                    spider.logError("destroy()=> ", e);
                }
                break;
            }
            case 0: {
                com.bralevio.v2.fragment.MainMediaContainerFragment fragment = (com.bralevio.v2.fragment.MainMediaContainerFragment) owner;
                com.bralevio.v2.view.TvRecyclerView.scrollAndSelect(fragment.binding.filterRvTop, fragment.currentPage, true);
                break;
            }
            case 10:
                ((SearchResultCallback) owner).activity.searchRv.setSelectedPosition(0);
                break;
            case 20: {
                com.bralevio.v2.activity.MediaDetailActivity activity = (com.bralevio.v2.activity.MediaDetailActivity) ((app.net.JsonCallback) owner).context;
                activity.lineAdapter.setSelectedPosition(activity.lineIndex);
                com.bralevio.v2.view.TvRecyclerView.scrollAndSelect(activity.binding.lineRv, activity.lineIndex, false);
                break;
            }
            case 21: {
                com.bralevio.v2.activity.MediaDetailActivity activity = (com.bralevio.v2.activity.MediaDetailActivity) owner;
                if (activity.isActive && activity.detailEntity != null && activity.playAdapter.getItemCount() > 0) {
                    activity.playEntity(activity.detailEntity, activity.lineIndex, activity.playAdapter.selectedPosition);
                }
                break;
            }
            case 30: {
                app.dialog.PlayFilterDialog panel = (app.dialog.PlayFilterDialog) owner;
                panel.lineAdapter.setSelectedPosition(panel.savedIndex);
                com.bralevio.v2.view.TvRecyclerView.scrollAndSelect(panel.binding.lineRv, panel.savedIndex, false);
                break;
            }
            default:
                break;
        }
    }
}
