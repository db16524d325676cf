/*
 * Base for settings lists that place one header row above a list of option rows. View type 0 means
 * header and any other value means option. onCreateViewHolder inflates the matching layout and
 * hands it to the subclass's holder factory, and the header holder fills in headerRowTitle when it
 * is created.
 */
package com.obtania.obtania.classes.viewcontrollers.settings;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.Quiddapter;
import com.obtania.obtania.R;

import java.util.AbstractList;
import java.util.List;

/**
 * The base adapter for settings rows
 * if settings are empty and useEmptyView is enabled then an 'empty' row is shown
 */

public abstract class SettingsBaseRowAdapter<T> extends Quiddapter<T>
{

  abstract RecyclerView.ViewHolder getTitleViewHolder(View view);

  abstract RecyclerView.ViewHolder getOptionViewHolder(View view);

  abstract int getOptionItemViewLayout();

  abstract int getTitleItemViewLayout();

  boolean useEmptyView = false;
  String headerRowTitle = "";

  SettingsBaseRowAdapter(String headerTitle, AbstractList<T> abstractList)
  {
    this.headerRowTitle = headerTitle;
    this.items = abstractList;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View itemView;
    if (viewType != 0)
    {
      itemView = LayoutInflater.from(parent.getContext()).inflate(getOptionItemViewLayout(), parent, false);
      return getOptionViewHolder(itemView);
    }
    else
    {
      itemView = LayoutInflater.from(parent.getContext()).inflate(getTitleItemViewLayout(), parent, false);
      return getTitleViewHolder(itemView);
    }
  }

  @Override
  public int getItemCount()
  {
    // With three items the count is 4, a header plus three rows; a null or empty list gives 1, or
    // 2 when useEmptyView is set.
    return items == null || items.size() == 0 ? useEmptyView ? 2 : 1 : items.size() + 1;
  }

  @Override
  public int getItemViewType(int position)
  {
    // A null or empty list makes every position type 0, so the second row added by useEmptyView is
    // also built through getTitleViewHolder.
    return items == null || items.size() == 0 ? 0 : position == 0 ? 0 : 1;
  }

  class HeaderViewHolder extends RecyclerView.ViewHolder
  {
    public HeaderViewHolder(View rowHeader)
    {
      super(rowHeader);
      textView = rowHeader.findViewById(R.id.title);
      textView.setText(headerRowTitle);
    }


    TextView textView;
  }
}
