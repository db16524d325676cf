/*
 * Builds a swipeable onboarding slide show: a pager of video pages, a caption that cross-fades as
 * the user swipes, a dot indicator, and a next arrow that appears near the last slide. Caption,
 * fallback-image and video resource IDs are stored in sparse arrays keyed by page index. The
 * adapter makes one video fragment for each video entry. Leaving the last slide, either by tapping
 * the arrow or by trying to swipe past it, opens the channel onboarding screen.
 */
package com.obtania.obtania.Classes.ViewControllers.Onboarding;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.R;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingSlideShowFragment extends ObtaniaBaseFragment
{

    /**
     * Maps page index to caption string resource. Its size also decides where the next arrow
     * starts to show.
     */
    private SparseIntArray captionMap;
    /**
     * Only pages 0 and 2 have fallback images; getItem passes -1 for the others.
     */
    private SparseIntArray backupImageResIds;
    private TextView captionTextView;
    private SlideShowAdapter adapter;
    private View nextArrowImageView;


    public static OnboardingSlideShowFragment newInstance()
    {
        return new OnboardingSlideShowFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        captionMap = new SparseIntArray();
        captionMap.put(0, 2131755773);
        captionMap.put(1, 2131755774);
        captionMap.put(2, 2131755775);
        captionMap.put(3, 2131755776);

        backupImageResIds = new SparseIntArray();
        backupImageResIds.put(0, 2131165526);
        backupImageResIds.put(2, 2131165527);

        SparseIntArray videoMap = new SparseIntArray();
        videoMap.put(0, 2131689487);
        videoMap.put(1, 2131689488);
        videoMap.put(2, 2131689489);
        videoMap.put(3, 2131689490);

        // The page count comes from videoMap, so there are four pages here.
        adapter = new SlideShowAdapter(getChildFragmentManager(), videoMap);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            // selected is the page last settled on. pageEnded records that a scroll state change
            // happened while the last page was selected.
            int selected;
            boolean pageEnded;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                int nextPosition;
                float alpha;
                // The halfway point decides which caption is shown. At position 1 with offset
                // 0.25, caption 1 shows at alpha 0.5. At offset 0.75, caption 2 shows at alpha
                // 0.5, so one text fades out and the next fades in.
                if(positionOffset < 0.5f)
                {
                    nextPosition = position;
                    alpha = 1 - (positionOffset * 2);
                }
                else
                {
                    nextPosition = position + 1;
                    alpha = (positionOffset - 0.5f) * 2;
                }

                // With four captions, the arrow shows once the caption about to be displayed is
                // for page 3. It fades with the same alpha as the caption, and it is hidden
                // otherwise.
                if(nextPosition >= captionMap.size() - 1)
                {
                    nextArrowImageView.setVisibility(View.VISIBLE);
                    nextArrowImageView.setAlpha(alpha);
                }
                else
                {
                    nextArrowImageView.setVisibility(View.GONE);
                    nextArrowImageView.setAlpha(0);
                }


                captionTextView.setAlpha(alpha);
                captionTextView.setText(captionMap.get(nextPosition));

                // This fires only on the first scroll callback after a state change on the last
                // page, and only if that callback still reports the last page. Clearing the flag
                // afterwards means any later callback needs a new state change.
                if(pageEnded && selected == position)
                    OnboardingChannelActivity.startMe(getActivity());
                pageEnded = false;
            }

            @Override
            public void onPageSelected(int position)
            {
                // Clearing the flag here means that simply arriving on the last page does not open
                // the next screen.
                selected = position;
                pageEnded = false;
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // Any state change (drag, settle or idle) while the last page is selected arms
                // pageEnded.
                if(selected == adapter.getCount() - 1)
                    pageEnded = true;
            }
        });
        CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        captionTextView = (TextView) view.findViewById(R.id.caption);
        // onPageScrolled has not run yet, so the first caption is set here at full alpha.
        captionTextView.setText(captionMap.get(0));
        captionTextView.setAlpha(1);

        nextArrowImageView = view.findViewById(R.id.nextArrow);
        // The arrow stays hidden until scrolling reaches the last page.
        nextArrowImageView.setAlpha(0);
        nextArrowImageView.setVisibility(View.GONE);
        nextArrowImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OnboardingChannelActivity.startMe(getActivity());
            }
        });
    }

    @Override
    protected int getLayoutForFragment()
    {
        return 2131427466;
    }

    private class SlideShowAdapter extends FragmentStatePagerAdapter
    {
        private SparseIntArray videoMap;
        /**
         * Only the first getItem call for page 0 gets true. A page 0 that is destroyed and rebuilt
         * later gets false.
         */
        private boolean showAnimation;


        SlideShowAdapter(FragmentManager fm, SparseIntArray videoMap)
        {
            super(fm);
            this.videoMap = videoMap;
            this.showAnimation = true;
        }

        private boolean shouldShowDropAnimation(int position)
        {
            if(position == 0 && showAnimation)
            {
                showAnimation = false;
                return true;
            }
            return false;
        }

        @Override
        public Fragment getItem(int position)
        {
            // The -1 default marks a page with no fallback image, which newInstance then leaves
            // out of the arguments.
            return OnboardingVideoFragment.newInstance(ObtaniaApplication.getResourceUri(videoMap.get(position)).toString(), backupImageResIds.get(position, -1), shouldShowDropAnimation(position));
        }

        @Override
        public int getCount()
        {
            return videoMap.size();
        }
    }
}
