/*
 * A one-row list adapter whose only row is the home header layout holding an invite-friends
 * button. Tapping that button opens the invite-friend screen from the home fragment's activity.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Friends;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.Classes.ViewControllers.Home.HomeFragment;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextViewButton;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.Quiddapter;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;

class ButtonQuiddapter extends Quiddapter<Integer>
{
    /**
     * This is held weakly so the adapter does not keep the fragment alive. A tap that arrives
     * after the fragment is gone does nothing.
     */
    private final WeakReference<HomeFragment> homeFragmentWeakReference;

    ButtonQuiddapter(HomeFragment homeFragment)
    {
        this.homeFragmentWeakReference = new WeakReference<>(homeFragment);
    }

    @Override
    public int getItemViewType(int pos)
    {
        // Every row reports type 1, and there is only ever one row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_header, parent, false);
        ButtonViewHolder h = new ButtonViewHolder(v);

        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ButtonViewHolder h = (ButtonViewHolder) holder;
        // The listener is set again on each bind, replacing the previous one rather than stacking
        // another.
        h.button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HomeFragment fragment = homeFragmentWeakReference.get();
                if (fragment == null) return;

                // The launch is skipped when the fragment's activity is not available through the
                // reference above.
                InviteFriendFragment.StartMe(fragment.getActivity(), InviteFriendFragment.getLaunchBundle());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // The count is fixed at 1, so the item list of the base class is never consulted here.
        return 1;
    }

    private static class ButtonViewHolder extends RecyclerView.ViewHolder
    {

        public ObtaniaTextViewButton button;

        ButtonViewHolder(View itemView)
        {
            super(itemView);
            this.button = itemView.findViewById(R.id.invite_friends_btn);
            // The button is tinted with the primary color once, when the holder is created, not on
            // every bind.
            ObtaniaViewUtils.setButtonColor(this.button, ObtaniaApplication.getResourceColor(R.color.obtaniaPrimary));

        }
    }
}
