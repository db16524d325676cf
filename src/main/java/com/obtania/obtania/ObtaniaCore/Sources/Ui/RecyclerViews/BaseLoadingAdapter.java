package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.ViewHolders.ScreenLoadingViewHolder;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;

import java.lang.ref.WeakReference;

public abstract class BaseLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public WeakReference<ObtaniaBaseActivity> obtaniaBaseActivityWeakReference;

    private int loadingTextColor = Color.RED;
    private int progressBarColor = Color.RED;
    private boolean hasDoneInitialLoad = false; //this is to determine if this adapter is loading the information
    private boolean refreshing = false;
    private boolean pagingEnable = false;
    private boolean fetchingPage = false;
    private String loadingText = null;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Context context = recyclerView.getContext();
        if(context != null && context instanceof ObtaniaBaseActivity){
            // Only a weak reference is kept, so the adapter does not keep the activity alive; it
            // may later read back as null.
            obtaniaBaseActivityWeakReference = new WeakReference<>((ObtaniaBaseActivity) context);
        }
    }


    /**
     * Get attached Activity
     * @return null if it is sont implemented
     */
    public @Nullable
    ObtaniaBaseActivity getObtaniaBaseActivity(){
        if(obtaniaBaseActivityWeakReference == null){
            return null;
        }
        return obtaniaBaseActivityWeakReference.get();
    }

    /**
     * Get attached Refreshable Activity
     * @return null if it does not have a attached activity
     */
    protected @Nullable
    ObtaniaBaseRefreshActivity getObtaniaBaseRefreshActivity(){
        ObtaniaBaseActivity obtaniaBaseActivity = getObtaniaBaseActivity();
        if(obtaniaBaseActivity == null){
            return null;
        }
        if(obtaniaBaseActivity instanceof ObtaniaBaseRefreshActivity){
            return (ObtaniaBaseRefreshActivity) obtaniaBaseActivity;
        }
        return null;
    }


    /**
     * Set if this list is ready or not to be paged, this might be usefull when multiple API calls
     * need to be resolved before we can call this one and it is not desired to let user scroll
     * This is because, if the paging is enable and the user scrolls and all list as been loaded
     * it will send a call for more information or will jump other flows.
     * if set to false, the last item of the recyclerview will not be load and the flow of it will be ignored
     */
    public void setPagingEnable(boolean pagingEnable){
        boolean previousPagingEnable = this.pagingEnable;
        this.pagingEnable = pagingEnable; // set the paging

        //We have a lazy load, nad we want it to receive the call all the time.
        if(pagingEnable && !previousPagingEnable && hasDoneInitialLoad){
            setFetchingPage( false );
            // The footer is the last item; getItemCount already includes it here, so in the
            // base adapter it is 1 and the footer is at position 0.
            notifyItemInserted(getItemCount() - 1);
        }else if(!pagingEnable && previousPagingEnable && hasDoneInitialLoad){
            setFetchingPage( false );
            // The flag is already cleared, so getItemCount is 0 when this runs.
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * This is to specify that the adapter has requested a next page,
     * and we are in the middle of fetching it
     * @param fetchingPage whether a page is being fetched
     */
    public void setFetchingPage(boolean fetchingPage) {
        this.fetchingPage = fetchingPage;
    }

    /**
     * Make it visible to the class
     */
    protected boolean isPagingEnable() {
        return pagingEnable;
    }

    /**
     * to see if we have already initiated the request for the next page, this will continuiously request pages
     * this is sort of a sempahore, when loading a new page
     */
    public boolean isFetchingPage(){
        return fetchingPage;
    }

    /**
     * This is to notify the attached activity that the screen is ready
     */
    private void updateRefreshActivity(){
        // so if we have an attached refreshactivity, we will because it is useful for SRL, for this case, we will just play it safe
        ObtaniaBaseRefreshActivity obtaniaBaseRefreshActivity = getObtaniaBaseRefreshActivity();
        if(obtaniaBaseRefreshActivity == null){
            return;
        }

        // set if we have done to disable the SRL
        obtaniaBaseRefreshActivity.setRefreshEnable(hasDoneInitialLoad());

        //check if this is the first content load
        if(!hasDoneInitialLoad()){
            // we are still looking for information please wait
            //// set refresh false
            refreshing = false;
            obtaniaBaseRefreshActivity.setRefreshing(false);
            return;
        }

        //set Refresh
        obtaniaBaseRefreshActivity.setRefreshing(refreshing);

    }

    /**
     * This is to set if we have loaded our content, this is helpful when use for SRL, or ScreenLoading.
     * Once the initial fetch is down
     * @param hasDoneInitialLoad
     */
    public void setHasDoneInitialLoad( boolean hasDoneInitialLoad ) {
        // check if we did change it.
        if(this.hasDoneInitialLoad == hasDoneInitialLoad){

            //do not forget top se if we are refreshing
            this.refreshing = hasDoneInitialLoad && this.refreshing;

            updateRefreshActivity();

            return;
        }

//        set it so we can use it to display
        this.hasDoneInitialLoad = hasDoneInitialLoad;

        //do not forget top se if we are refreshing
        this.refreshing = hasDoneInitialLoad && this.refreshing;


        //Update screen state to this activity if it has one
        updateRefreshActivity();

//        notify us of the intial and future dropping in
        notifyDataSetChanged();
    }

    /**
     * Change the loading colors of the view
     * @param loadingTextColor #ARGB
     * @param progressBarColor #ARGB
     */
    public void setLoadingColors(int loadingTextColor, int progressBarColor){
        this.loadingTextColor = loadingTextColor;
        this.progressBarColor = progressBarColor;
    }

    /**
     * Determine if this view has done the initial loading
     * To use this, you should always set it by setHasDoneInitialLoad
     * @see #setHasDoneInitialLoad
     * @return true if has done the initial load, false if not has
     */
    public boolean hasDoneInitialLoad() {
        return hasDoneInitialLoad;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case -1001: // next page loading
                // The view type -1001 is the footer that loads the next page, and -1000 is the
                // full-screen loader. Subclasses must not use these values for their own view
                // types.
                return new BaseLoadingNextPageViewHolder(LayoutInflater.from( parent.getContext() ).inflate( 2131427492, parent, false ), loadingTextColor, progressBarColor);
            case -1000: // screen loading
                return new ScreenLoadingViewHolder(LayoutInflater.from( parent.getContext() ).inflate( 2131427601, parent, false ), loadingTextColor, progressBarColor);
            default:
                break;
        }
        // Other view types return null, so subclasses must handle their own types before this.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()){
            case -1001:
                ((BaseLoadingNextPageViewHolder)holder).bind( loadingTextColor, progressBarColor );

                //as soon as it is being bind, we should fetch the next page
                if(isPagingEnable() && !isFetchingPage()) {
                    // The next page is requested as soon as the footer binds; fetchingPage blocks
                    // repeat calls until a subclass sets it false again.
                    onFetchNextPage();
                    setFetchingPage( true ); //make the call as soon as it is bind, and we will wait as long as it takes to return another call, soo we just make it so it does not call again this item bind, change fetching to true
                }
                break;
            case -1000:
                ((ScreenLoadingViewHolder)holder).bind( loadingTextColor, progressBarColor, loadingText );
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The base adapter shows at most one row: the screen loader before the first load, the
        // paging footer after it, or nothing.
        if(isPagingEnable() && hasDoneInitialLoad()) return 1;
        if(!hasDoneInitialLoad) return 1;
        return 0;
    }

    @Override
    public int getItemViewType( int position ) {
        if(isPagingEnable() && hasDoneInitialLoad()) return -1001;
        return -1000;
    }

    public void onFetchNextPage() {
        // Binding the paging footer throws unless a subclass overrides this.
        throw new RuntimeException("onFetchNextPage() should be override for your custom fetching function.");
    }
}
