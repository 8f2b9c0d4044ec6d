/*
 * Adapter that owns its item list and the load state around it: currentPage, lastPage and
 * replaceOnLoad drive the paging, and executor holds the latest request. A successful parse in
 * from(url) first clears the items if a refresh asked for it, then advances the page or marks the
 * last page, and adds the items through from(list); from(list) also ends the refresh spinner and
 * sets the empty text. The constructor looks the views up at once, so it must run after the
 * framework's view is inflated, for example in enquiryViews.
 */
package com.quamedor.easyapp.frameworks.recyclerview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamedor.easyapp.R;
import com.quamedor.easyapp.frameworks.base.IFramework;
import com.quamedor.easyapp.frameworks.recyclerview.itemanimators.ItemTransition;
import com.quamedor.easyapp.frameworks.recyclerview.itemanimators.TransitionItemAnimator;
import com.quamedor.easyapp.helpers.LoaderHelper;
import com.quamedor.easyapp.parsers.IListParser;
import com.quamedor.easyapp.parsers.ListResult;
import com.quamedor.easyapp.requests.ExecutorUtil;
import com.quamedor.easyapp.requests.IRequestCallback;
import com.quamedor.easyapp.requests.IRequestExecutor;
import com.quamedor.easyapp.requests.executors.StringExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list in its framework's view: the RecyclerView with getRecyclerViewId(), and, when the layout
 * has them, the SwipeRefreshLayout around it and the framework_empty text for the loading, empty
 * and failure states. Items come from a URL through the list parser, page by page (pages count
 * from 1), or from a list. Both pulling to refresh and, with auto load more, reaching the end run
 * the framework's startAction again, which loads getCurrentPage().
 */
public abstract class RecyclerFramework<ITEM> extends RecyclerView.Adapter<RecyclerHolder<ITEM>> {
    private final IFramework framework;
    private final RecyclerView recyclerView;
    /**
     * Null when the RecyclerView's direct parent is not a SwipeRefreshLayout, and pull to refresh
     * is then off.
     */
    private final SwipeRefreshLayout refreshLayout;
    /**
     * Optional; every empty-state call skips when it is null.
     */
    private final TextView emptyView;
    private final List<ITEM> items = new ArrayList<>();
    private IListParser<ITEM> listParser = null;
    private Comparator<ITEM> comparator = null;
    /**
     * from(url) hands the previous executor to ExecutorUtil.cancel before replacing it.
     */
    private StringExecutor executor = null;
    /**
     * The page to load next: it starts at 1, rises by one for each non-empty page and goes back to
     * 1 on a refresh.
     */
    private int currentPage = 1;
    private boolean canLoad = true;
    private boolean autoLoadMore = false;
    /**
     * Set by an empty page; it stops auto load more until a refresh.
     */
    private boolean lastPage = false;
    /**
     * Set by refresh and used up by the next successful parse, so the old items stay on screen
     * until new ones arrive.
     */
    private boolean replaceOnLoad = false;

    public RecyclerFramework(IFramework framework) {
        this.framework = framework;
        // framework.findViewById must already find the list, or recyclerView is null and the next
        // line throws.
        recyclerView = (RecyclerView) framework.findViewById(getRecyclerViewId());
        refreshLayout = recyclerView.getParent() instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) recyclerView.getParent() : null;
        emptyView = (TextView) framework.findViewById(R.id.framework_empty);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lets a tap on the loading or failure text retry, but only while the list has
                    // no items.
                    if (items.isEmpty() && ExecutorUtil.isFree(executor)) {
                        RecyclerFramework.this.framework.startAction();
                    }
                }
            });
        }
    }

    protected abstract RecyclerHolder<ITEM> createHolder(View itemView, int viewType);

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onItemClick(int position, ITEM item);

    /**
     * Override this to use a RecyclerView with another id.
     */
    protected int getRecyclerViewId() {
        return R.id.framework_recycler;
    }

    public IFramework getFramework() {
        return framework;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setListParser(IListParser<ITEM> listParser) {
        this.listParser = listParser;
    }

    public void setComparator(Comparator<ITEM> comparator) {
        this.comparator = comparator;
    }

    /**
     * Without it no further page is loaded.
     */
    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    /**
     * Loads the next page when the list is scrolled to its end.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void attachAdapter() {
        attachAdapter(true);
    }

    /**
     * With animated, added and removed items fade in and out.
     */
    public void attachAdapter(boolean animated) {
        // Null turns item animations off entirely.
        recyclerView.setItemAnimator(animated ? new TransitionItemAnimator(ItemTransition.Fade) : null);
        recyclerView.setAdapter(this);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Starts over at the first page; the next load replaces the items.
     */
    private void refresh() {
        currentPage = 1;
        lastPage = false;
        replaceOnLoad = true;
        // The framework's startAction reads getCurrentPage() and so asks for page 1.
        framework.startAction();
    }

    public void setRefreshComplete() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void from(String url) {
        ExecutorUtil.cancel(executor);
        // The loading text appears only on an empty list; when items are shown, the next page
        // loads without hiding them.
        if (items.isEmpty()) {
            showEmptyLoading();
        }
        executor = LoaderHelper.makeStringExecutor();
        executor.request(url).execute(framework, new IRequestCallback<String>() {
            @Override
            public void onSuccess(IRequestExecutor<String> executor, String tag, String json) {
                // A null result or a null list counts as a failure.
                ListResult<ITEM> result = listParser.parse(json);

                if (result == null || result.getList() == null) {
                    onFailure(executor, tag);
                } else {
                    if (replaceOnLoad) {
                        replaceOnLoad = false;
                        // Cleared only here, on success, so a failed refresh keeps the old items
                        // and stays armed for the next load.
                        clear();
                    }
                    if (result.getList().isEmpty()) {
                        // An empty page ends auto paging, and from(list) still runs so the spinner
                        // stops and the empty text updates.
                        lastPage = true;
                    } else {
                        // For example, after a non-empty page 1, currentPage becomes 2, the page
                        // that startAction asks for next.
                        currentPage++;
                    }
                    from(result.getList());
                }
            }

            @Override
            public void onFailure(IRequestExecutor<String> executor, String tag) {
                // The spinner always stops; the failure text replaces only an empty list, so items
                // already shown stay.
                setRefreshComplete();
                if (items.isEmpty()) {
                    showEmptyFailureIdle();
                }
            }
        });
    }

    /**
     * Adds the items; unsorted they fade in at the end of the list.
     */
    public void from(List<ITEM> list) {
        items.addAll(list);
        if (comparator != null) {
            Collections.sort(items, comparator);
            // Sorting can move any item, so the whole list is redrawn instead of animated as
            // inserts.
            notifyDataSetChanged();
        } else {
            // For example, 10 items plus 5 new ones gives an inserted range that starts at 10 with
            // count 5.
            notifyItemRangeInserted(items.size() - list.size(), list.size());
        }
        setRefreshComplete();
        // An empty first page shows empty_none, and any items hide the text.
        showEmpty(items.isEmpty() ? R.string.empty_none : 0);
    }

    public void addItem(ITEM item) {
        items.add(item);
        // Appended at the end even when a comparator is set; the list is not sorted again.
        notifyItemInserted(items.size() - 1);
        showEmpty(0);
    }

    public void removeItem(int position) {
        items.remove(position);
        // The empty text is not updated here, so removing the last item leaves it hidden.
        notifyItemRemoved(position);
    }

    public void clear() {
        // Counted before clearing; for example, 12 items gives a removal of 12 starting at
        // position 0.
        int count = items.size();

        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            recyclerView.scrollToPosition(items.size() - 1);
        }
    }

    public void showEmptyLoading() {
        showEmpty(R.string.empty_loading);
    }

    /**
     * Tapping the failure text loads again.
     */
    public void showEmptyFailureIdle() {
        showEmpty(R.string.empty_failure);
    }

    /**
     * 0 hides the empty text.
     */
    private void showEmpty(int textId) {
        if (emptyView != null) {
            emptyView.setVisibility(textId != 0 ? View.VISIBLE : View.GONE);
            if (textId != 0) {
                emptyView.setText(textId);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerHolder<ITEM> onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerHolder<ITEM> holder = createHolder(createView(LayoutInflater.from(parent.getContext()), parent, viewType), viewType);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than bind time, so it stays correct after inserts and
                // removals; it is NO_POSITION while the item is being removed.
                int position = holder.getAdapterPosition();

                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position, items.get(position));
                }
            }
        });

        return holder;
    }

    /**
     * Showing the last item is reaching the end of the list.
     */
    @Override
    public void onBindViewHolder(RecyclerHolder<ITEM> holder, int position) {
        holder.setItem(items.get(position));
        holder.loadImage(framework, items.get(position));
        // Only binding the last item starts paging, and only while loading is allowed, auto load
        // more is on and no empty page has come back.
        if (position == items.size() - 1 && canLoad && autoLoadMore && !lastPage) {
            // Posted instead of run inline, because startAction may change the adapter, which
            // RecyclerView forbids during a bind.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the post runs, so repeated binds of the last item do not
                    // start a second request while one is running.
                    if (ExecutorUtil.isFree(executor)) {
                        framework.startAction();
                    }
                }
            });
        }
    }
}
