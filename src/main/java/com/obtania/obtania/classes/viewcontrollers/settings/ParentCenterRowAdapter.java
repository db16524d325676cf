/*
 * Binds the parent center rows: a header at position 0 followed by one row per restriction.
 * AgeRating rows show an arrow and, when tapped, push the content rating screen onto the back
 * stack. Every other row shows a switch whose state is read from AppPrefs on bind; on change, the
 * new state is written back to AppPrefs and sent to the server through NetworkHelper. Tapping such
 * a row anywhere flips its switch, which goes through the same listener.
 */
package com.obtania.obtania.classes.viewcontrollers.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.obtania.coppa.CoppaContentRatingFragment;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.badcallbacks.CoppaRestrictionsApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ParentCenterRowAdapter extends SettingsBaseRowAdapter<Enums.Restriction>
{
  /**
   * Held weakly so the adapter does not keep the activity reachable; the click path returns early
   * once the reference has been cleared.
   */
  private final WeakReference<ParentCenterActivity> parentCenterActivityWeakReference;

  ParentCenterRowAdapter(String categoryName, ArrayList<Enums.Restriction> restrictions, ParentCenterActivity parentCenterActivity)
  {
    super(categoryName, restrictions);
    this.parentCenterActivityWeakReference = new WeakReference<>(parentCenterActivity);
  }

  @Override
  RecyclerView.ViewHolder getTitleViewHolder(View view)
  {
    return new HeaderViewHolder(view);
  }

  @Override
  RecyclerView.ViewHolder getOptionViewHolder(View view)
  {
    return new ParentCenterRowViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // Non-zero types are option rows and type 0 is the header, as decided by
    // SettingsBaseRowAdapter.getItemViewType.
    int viewType = getItemViewType(position);
    if (viewType != 0)
    {
      ParentCenterRowViewHolder optionHolder = (ParentCenterRowViewHolder) holder;
      // Position 0 is the header, so the list index is position minus one: position 3 binds
      // items.get(2).
      Enums.Restriction restriction = items.get(position - 1);
      // Assigned before setChecked below, so the switch listener and the click handler read this
      // row's restriction.
      optionHolder.currentItem = restriction;
      optionHolder.title.setText(getTitleResId(restriction));
      optionHolder.desc.setText(getDescriptionResId(restriction));
      // Both controls are hidden and the description is shown first because holders are recycled;
      // each branch then turns its own control back on.
      optionHolder.button_switch.setVisibility(View.GONE);
      optionHolder.icon_arrow.setVisibility(View.GONE);
      optionHolder.desc.setVisibility(View.VISIBLE);

      if (optionHolder.currentItem != Enums.Restriction.AgeRating)
      {
        optionHolder.button_switch.setVisibility(View.VISIBLE);
        optionHolder.button_switch.setChecked(AppPrefsDataExtKt.retrieveRestriction(AppPrefs.getInstance(), restriction));
      }
      else
      {
        optionHolder.icon_arrow.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
      headerViewHolder.textView.setText(headerRowTitle);
    }
  }

  /**
   * Row title of each restriction.
   */
  @StringRes
  private static int getTitleResId(Enums.Restriction restriction)
  {
    switch (restriction)
    {
      case UploadPhotos: return R.string.Uploading_photo;
      case Comment: return R.string.Commenting;
      case BlurbAndUserName: return R.string.Username_and_blurb;
      case PrivateChat: return R.string.Chatting;
      case LinkOutsideApp: return R.string.Link_outside_of_Obtania;
      case InAppPurchase: return R.string.In_app_purchases;
      // AgeRating, and any constant without a case of its own, falls through to the content rating
      // title.
      default: return R.string.Content_Rating;
    }
  }

  /**
   * Row description of each restriction: what the child may do when it is on.
   */
  @StringRes
  private static int getDescriptionResId(Enums.Restriction restriction)
  {
    switch (restriction)
    {
      case UploadPhotos: return R.string.My_child_can_upload_a_profile_picture;
      case Comment: return R.string.My_child_can_comment_on_posts_and_Trade_Posts;
      case BlurbAndUserName: return R.string.My_child_can_create_a_user_name_and_blurb;
      case PrivateChat: return R.string.My_child_can_chat_with_other_users;
      case LinkOutsideApp: return R.string.My_child_can_link_to_blogs_websites_and_other_non_Obtania_websites;
      case InAppPurchase: return R.string.My_child_can_acquire_coins_for_packs;
      // Same fallthrough as the titles, so AgeRating gets the content restriction text.
      default: return R.string.Restrict_certain_content_from_your_child;
    }
  }

  @Override
  int getOptionItemViewLayout()
  {
    return R.layout.row_parentcenter;
  }

  @Override
  int getTitleItemViewLayout()
  {
    return R.layout.row_headerview;
  }

  private class ParentCenterRowViewHolder extends RecyclerView.ViewHolder
  {
    Switch button_switch;
    ObtaniaTextView title;
    ObtaniaTextView desc;
    AppCompatImageView icon_arrow;
    Enums.Restriction currentItem;

    ParentCenterRowViewHolder(View itemView)
    {
      super(itemView);
      title = itemView.findViewById(R.id.title);
      desc = itemView.findViewById(R.id.desc);
      button_switch = itemView.findViewById(R.id.button);
      icon_arrow = itemView.findViewById(R.id.icon_arrow);

      // Fires when the switch itself is tapped, when a row tap calls setChecked, and when
      // setChecked during binding actually changes the state; each time, it both stores the value
      // locally and issues a network request.
      button_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
          AppPrefsDataExtKt.storeRestriction(AppPrefs.getInstance(), currentItem, isChecked);
          NetworkHelper.setUserPermissionsRestriction(currentItem, isChecked, new CoppaRestrictionsApiCallback());
        }
      });

      itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          if (currentItem == Enums.Restriction.AgeRating)
          {
            ParentCenterActivity parentCenterActivity = parentCenterActivityWeakReference.get();
            if (parentCenterActivity == null) return;
            CoppaContentRatingFragment fragment = CoppaContentRatingFragment.newInstance();

            // Replaces the content of fragment_container and records the step under the name
            // ContentRating, so Back returns to the parent center list.
            parentCenterActivity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_animation, R.anim.slide_out_animation)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack("ContentRating")
                .commit();
          }
          else
          {
            // Flipping the switch in code still triggers the OnCheckedChangeListener above, so the
            // change is stored and sent.
            button_switch.setChecked(!button_switch.isChecked());
          }
        }
      });
    }
  }
}
