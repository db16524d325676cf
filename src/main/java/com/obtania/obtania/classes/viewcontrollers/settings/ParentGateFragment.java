/*
 * Presents a parent gate: four answers shown in random order, exactly one of them marked correct.
 * initPuzzle builds and shuffles the options list before the adapter is created from it. Each
 * option row's click handler then either swaps this fragment for ParentCenterFragment or asks
 * ObtaniaCoppaManager to show the denied dialog. On denial the hosting activity is cast to
 * ParentCenterActivity, so it must be one.
 */
package com.obtania.obtania.Classes.ViewControllers.Settings;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.DividerDecoration;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import java.util.ArrayList;
import java.util.Random;

public class ParentGateFragment extends ObtaniaBaseFragment
{
  public static ParentGateFragment newInstance()
  {
    return new ParentGateFragment();
  }

  @Override
  public String getScreenTitle()
  {
    return ObtaniaApplication.getResourceString(R.string.OptionTitle_ParentGate);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Must run before the adapter is built, since options stays null until initPuzzle assigns it.
    initPuzzle();
    titleView = view.findViewById(R.id.title);
    optionsRecyclerView = view.findViewById(R.id.list);
    optionsRecyclerView.setAdapter(new ParentGateOptionsAdapter(options));
    DividerDecoration dividerDecoration = new DividerDecoration(optionsRecyclerView.getContext());
    // RecyclerView.Adapter returns view type 0 for every position unless overridden, so this puts
    // dividers between all option rows, plus one above the first and one below the last.
    dividerDecoration.addViewTypeApplicable(0);
    dividerDecoration.setAddExtraLeftMargin(false);
    dividerDecoration.setAddDividerAtEnd(true);
    dividerDecoration.setAddDividerAtStart(true);
    optionsRecyclerView.addItemDecoration(dividerDecoration);
  }

  private void initPuzzle()
  {
    ArrayList<Option> optionsList = new ArrayList<>(4);
    optionsList.add(new Option(false, getString(R.string.ParentGate_Option1)));
    // Only the second option is marked correct; the shuffle below moves it to a random row.
    optionsList.add(new Option(true, getString(R.string.ParentGate_Option2)));
    optionsList.add(new Option(false, getString(R.string.ParentGate_Option3)));
    optionsList.add(new Option(false, getString(R.string.ParentGate_Option4)));
    Random r = new Random(System.currentTimeMillis());
    // Removes a random remaining entry until the source list is empty, which yields a uniform
    // shuffle. With four entries, nextInt(4) picks the first row, then nextInt(3) picks from the
    // rest, and so on down to nextInt(1). The seed is the current time in milliseconds.
    options = new ArrayList<>();
    while (optionsList.size() > 0) options.add(optionsList.remove(r.nextInt(optionsList.size())));
  }

  private void gotoParentCenterPage()
  {
    // A fragment transaction committed after state is saved throws IllegalStateException, so a
    // click that arrives too late, or after the fragment has left its activity, is ignored.
    if (!isAdded() || isDetached() || isStateSaved() || getActivity() == null || getActivity().isDestroyed()) return;
    ParentCenterFragment parentCenterFragment = ParentCenterFragment.newInstance();
    // The gate is not added to the back stack, so Back does not return to it once it has been
    // passed.
    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_animation, R.anim.slide_out_animation).replace(R.id.contentLayout, parentCenterFragment).commit();
  }

  private void denyAccess()
  {
    ObtaniaCoppaManager.ShowParentGateDeniedDialog((ParentCenterActivity) getActivity());
  }

  @Override
  protected int getLayoutForFragment()
  {
    return R.layout.fragment_parentgate;
  }

  ObtaniaTextView titleView;
  LinearRecyclerView optionsRecyclerView;
  ArrayList<Option> options;

  class Option
  {
    Option(boolean isCorrect, String text)
    {
      this.isCorrect = isCorrect;
      this.text = text;
    }

    boolean isCorrect;
    String text;
  }

  class ParentGateOptionsAdapter extends RecyclerView.Adapter
  {

    ArrayList<Option> items;

    ParentGateOptionsAdapter(ArrayList<Option> options)
    {
      // Keeps the fragment's own list rather than a copy; the shuffle has already finished before
      // this runs.
      this.items = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      return new ParentGateOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_parentgateoption, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      ((ParentGateOptionViewHolder) holder).setItem(items.get(position));
    }

    @Override
    public int getItemCount()
    {
      return items.size();
    }
  }

  class ParentGateOptionViewHolder extends RecyclerView.ViewHolder
  {
    ParentGateOptionViewHolder(View itemView)
    {
      super(itemView);
      ObtaniaViewUtils.modifyGradientDrawableBackground(itemView, new ObtaniaViewUtils.GradientDrawableModifyCallback()
      {
        @Override
        public void onModifyBackground(GradientDrawable background)
        {
          // The eight values are the x and y radii for the four corners, all 5 pixels, and the
          // multiply filter tints the background with the primary color.
          background.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
          background.setColorFilter(new PorterDuffColorFilter(ObtaniaApplication.getResourceColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY));
        }
      });
      // getDimension already converts to pixels, and the cast drops the fraction; top padding is
      // left at 0.
      int pixelsEightDp = (int) ParentGateFragment.this.getResources().getDimension(R.dimen.ObtaniaGridPadding);
      itemView.setPadding(pixelsEightDp, 0, pixelsEightDp, pixelsEightDp);
      textView = itemView.findViewById(R.id.text);
      textView.setTextColor(ObtaniaApplication.getResourceColor(R.color.white));

      itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The tapped row's Option decides the outcome: the correct one opens the parent center,
          // and any other shows the denied dialog.
          if (currentItem.isCorrect) gotoParentCenterPage();
          else denyAccess();
        }
      });
    }

    void setItem(Option o)
    {
      currentItem = o;
      textView.setText(currentItem.text);
    }

    Option currentItem;
    TextView textView;
  }
}
