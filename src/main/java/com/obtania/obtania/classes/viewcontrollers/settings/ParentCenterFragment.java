/*
 * Shows the parent center as one list built from two row adapters merged by a
 * MultipleAdapterAdapter. The first adapter holds only the AgeRating entry and the second holds
 * every other restriction. Dividers are drawn only for the option rows of the last adapter. Once
 * user permissions come back from the server, the whole list rebinds so every switch re-reads its
 * stored value. The hosting activity must be a ParentCenterActivity, since both row adapters
 * receive it by cast.
 */
package com.obtania.obtania.Classes.ViewControllers.Settings;

import android.os.Bundle;
import android.view.View;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Networking.ApiCallbacks.CoppaRestrictionsApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.CoppaRestrictionsResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.DividerDecoration;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.MultipleAdapterAdapter;
import com.obtania.obtania.R;

import java.util.ArrayList;

/**
 * The Parent Center Fragment includes every restriction except the age rating,
 * and the age rating option
 */

public class ParentCenterFragment extends ObtaniaBaseFragment
{
  MultipleAdapterAdapter adapter;

  public static ParentCenterFragment newInstance()
  {
    return new ParentCenterFragment();
  }

  @Override
  public String getScreenTitle()
  {
    return ObtaniaApplication.getResourceString(R.string.OptionTitle_ParentCenter);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    adapter = new MultipleAdapterAdapter();
    // Order matters: the ratings adapter is added first, so the restrictions adapter is the one at
    // index getAdapterCount() - 1 below.
    adapter.addAdapter(new ParentCenterRowAdapter(getString(R.string.ParentCenterCategory_ContentRatings), getAgeRatingOption(), (ParentCenterActivity) getActivity()));
    adapter.addAdapter(new ParentCenterRowAdapter(getString(R.string.ParentCenterCategory_Restrictions), getRestrictionOptions(), (ParentCenterActivity) getActivity()));

    recyclerView = view.findViewById(R.id.list);
    recyclerView.setAdapter(adapter);

    DividerDecoration dividerDecoration = new DividerDecoration(recyclerView.getContext());
    // View type 1 is the option-row type of SettingsBaseRowAdapter, and this maps the restrictions
    // adapter's type 1 to the merged adapter's id, so only those rows get dividers.
    dividerDecoration.addViewTypeApplicable(adapter.getViewTypeIdForQuiddapterViewTypeId(adapter.getAdapterCount() - 1, 1));
    dividerDecoration.setAddDividerAtEnd(false);
    dividerDecoration.setAddExtraLeftMargin(true);

    recyclerView.addItemDecoration(dividerDecoration);

    ApiRequest.FetchUserPermissions(new CoppaRestrictionsApiCallback()
    {
      @Override
      public void onSuccessResult(ObtaniaResponse<CoppaRestrictionsResults> response)
      {
        super.onSuccessResult(response);
        // Rebinding makes ParentCenterRowAdapter read each restriction from AppPrefs again.
        adapter.notifyDataSetChanged();
      }
    });
  }

  private ArrayList<Enums.Restriction> getRestrictionOptions()
  {
    ArrayList<Enums.Restriction> restrictions = new ArrayList<>();
    // Keeps enum declaration order and drops only AgeRating, which has its own section.
    for (Enums.Restriction restriction : Enums.Restriction.values())
    {
      if (restriction != Enums.Restriction.AgeRating) restrictions.add(restriction);
    }

    return restrictions;
  }

  private ArrayList<Enums.Restriction> getAgeRatingOption()
  {
    ArrayList<Enums.Restriction> restrictions = new ArrayList<>();
    restrictions.add(Enums.Restriction.AgeRating);
    return restrictions;
  }

  LinearRecyclerView recyclerView;

  @Override
  protected int getLayoutForFragment()
  {
    return R.layout.fragment_recyclerview;
  }
}
