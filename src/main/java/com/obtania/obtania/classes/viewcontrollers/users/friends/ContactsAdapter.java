/*
 * Shows the device contacts grouped under section headers, with a loading state first. Tapping a
 * contact offers to invite them by email or text message. The constructor first requests an invite
 * link, optionally tied to a channel. Only once a non-empty link comes back does it ask the sorted
 * contact list to fetch its data. Until the initial load is marked done, item count and view type
 * come from the base loading adapter. After that they come from the sorted list, which supplies
 * both contact rows (type 1) and header rows (type 2). The stored link and channel feed the
 * subject and body of every invite message.
 */
package com.obtania.obtania.classes.viewcontrollers.users.friends;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.core.ui.ObtaniaToast;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.ContactInfo;
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseLoadingAdapter;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.DividerDecoration;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.HeaderDecoration;
import com.obtania.obtania.quiddcore.sources.ui.transformations.ObtaniaCircleTransformation;
import com.obtania.obtania.quiddcore.sources.utils.BranchUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;

public class ContactsAdapter extends BaseLoadingAdapter
{
    /**
     * 2dp in pixels, passed with the white color to the circle transformation applied to contact
     * photos.
     */
    int padding = (int) ObtaniaViewUtils.convertDpToPx(2);
    int color = ResourceManager.getResourceColor(R.color.white);
    /**
     * Background of header rows, drawn at alpha 200 of 255 (about 78% opaque) by the header
     * holder.
     */
    int headerColor = ResourceManager.getResourceColor(R.color.signup_gray_color);

    /**
     * Stays null until invite-link creation returns a non-empty URL. The contact fetch is started
     * only after it is assigned.
     */
    String link;

    HeaderDecoration headerDecoration;
    Channel channel;

    ContactsSortedList contactsSortedList;


    public ContactsAdapter(Channel channel)
    {
        this.contactsSortedList = new ContactsSortedList(this);
        this.channel = channel                  ;

        // While the initial load is not done, getItemCount and getItemViewType defer to the base
        // adapter. Paging is enabled, and link creation starts at once.
        setHasDoneInitialLoad(false);
        setPagingEnable(true);
        onFetchNextPage();
    }


    public void filter(String query)
    {
        contactsSortedList.filter(query);
    }

    @Override
    public void onFetchNextPage()
    {
        //Creating a branch link
        int channelId = -1;
        // With no channel, -1 is sent as the channel id.
        if (channel != null) channelId = channel.identifier;

        BranchUtils.createBranchLink(channelId, false, false, null, Enums.BranchLinkType.Invite, new Branch.BranchLinkCreateListener()
        {
            @Override
            public void onLinkCreate(String url, BranchError error)
            {
                // A null or empty URL shows a toast and leaves the link unset. In that case the
                // contact fetch is never started.
                if (TextUtils.isEmpty(url)) ObtaniaToast.show("There was a problem with creating the link!");
                else
                {
                    link = url;
                    contactsSortedList.fetchData();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 1 and 2 match what getItemViewType returns after the initial load. Any other type,
        // such as the loading row, is built by the base class.
        if (viewType == 1)
        {
            View v = inflater.inflate(R.layout.fragment_contact, parent, false);
            return new ContactViewHolder(v);
        }
        else if (viewType == 2)
        {
            View v = inflater.inflate(R.layout.view_header, parent, false);
            return new HeaderViewHolder(v);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder.getItemViewType() == 1 || holder.getItemViewType() == 2)
        {
            if (holder.getItemViewType() == 2)
            {
                // Header rows only need their text; they have no listeners or image.
                String header = contactsSortedList.getHeader(position);
                ((HeaderViewHolder)holder).header.setText(header);
                return;
            }

            // A contact is looked up by the same adapter position, so positions count headers and
            // contacts together.
            ContactInfo contactInfo = contactsSortedList.getElement(position);

            final ContactViewHolder h = (ContactViewHolder) holder;
            h.nameTextView.setText(contactInfo.getName());

            h.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (view.getContext() instanceof ObtaniaBaseActivity)
                    {
                        // The bottom sheet needs a ObtaniaBaseActivity to show on; any other context
                        // ignores the tap.
                        showBottomSheet((ObtaniaBaseActivity)view.getContext(), contactInfo);
                    }
                }
            });

            // The invite button opens the same bottom sheet as tapping the row itself.
            h.inviteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (view.getContext() instanceof ObtaniaBaseActivity)
                    {
                        showBottomSheet((ObtaniaBaseActivity)view.getContext(), contactInfo);
                    }
                }
            });

            // With an image stream, the photo is decoded during binding and drawn as a circle.
            // Without one, a fixed drawable is loaded instead.
            if (contactInfo.getImageStream() != null)
            {
                Glide.with(h.itemView.getContext())
                        .load(BitmapFactory.decodeStream(contactInfo.getImageStream()))
                        .transform(new ObtaniaCircleTransformation(color, padding))
                        .into(h.profileImageView);
            }
            else
            {
                Glide.with(h.itemView.getContext()).load(R.drawable.ic_back_button_24dp).into(h.profileImageView);
            }
        }
        else
        {
            super.onBindViewHolder(holder, position);
        }
    }


    private void showBottomSheet(ObtaniaBaseActivity obtaniaBaseActivity, ContactInfo contactInfo)
    {
        final BaseBottomSheetDialogFragment bottomSheetDialogFragment = BaseBottomSheetDialogFragment.newInstance();

        boolean addedLine = false;
        // An email row is added only when the contact has at least one email.
        if (contactInfo.getEmails() != null && contactInfo.getEmails().size() > 0)
        {
            String text = ResourceManager.getResourceString(R.string.contacts_add_item_txt);
            bottomSheetDialogFragment.addSimpleTextRow(text, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    bottomSheetDialogFragment.dismiss();

                    // With two or more emails, a second sheet lists them all plus a cancel row.
                    // For example, two emails give three rows. With exactly one email, the mail
                    // chooser opens directly.
                    if (contactInfo.getEmails().size() > 1)
                    {
                        showContactBottomSheet(obtaniaBaseActivity, contactInfo.getEmails(), true);
                        return;
                    }

                    sendEmail(v.getContext(), contactInfo.getEmails().get(0));
                }
            });

            addedLine = true;
        }

        // A text message row follows the same rule for phone numbers: a list sheet for several, a
        // direct send for one.
        if (contactInfo.getPhonenumbers() != null && contactInfo.getPhonenumbers().size() > 0)
        {
            String text = ResourceManager.getResourceString(R.string.contacts_text_message_item_txt);
            bottomSheetDialogFragment.addSimpleTextRow(text, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    bottomSheetDialogFragment.dismiss();

                    if (contactInfo.getPhonenumbers().size() > 1)
                    {
                        showContactBottomSheet(obtaniaBaseActivity, contactInfo.getPhonenumbers(), false);
                        return;
                    }

                    sendTextMessage(v.getContext(), contactInfo.getPhonenumbers().get(0));
                }
            });

            addedLine = true;
        }

        // When the contact has neither emails nor numbers, a single row that only dismisses keeps
        // the sheet from being empty.
        if (!addedLine)
        {
            String text = ResourceManager.getResourceString(R.string.contacts_no_item_txt);
            bottomSheetDialogFragment.addSimpleTextRow(text, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    bottomSheetDialogFragment.dismiss();

                }
            });
        }

        bottomSheetDialogFragment.show(obtaniaBaseActivity);
    }

    private void showContactBottomSheet(ObtaniaBaseActivity obtaniaBaseActivity, ArrayList<String> items, final boolean isEmail)
    {
        final BaseBottomSheetDialogFragment bottomSheetDialogFragment = BaseBottomSheetDialogFragment.newInstance();
        // Each address becomes a row. The captured text is the address that gets sent.
        for (final String text : items)
        {
            bottomSheetDialogFragment.addSimpleTextRow(text, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    bottomSheetDialogFragment.dismiss();
                    if (isEmail)
                    {
                        sendEmail(v.getContext(), text);
                    }
                    else
                    {
                        sendTextMessage(v.getContext(), text);
                    }
                }
            });
        }

        // The cancel row is added last, so it sits below every address. The add call chains
        // straight into show.
        String cancel = ResourceManager.getResourceString(R.string.cancel);
        bottomSheetDialogFragment.addSimpleTextRow(cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bottomSheetDialogFragment.dismiss();
            }
        }).
                show(obtaniaBaseActivity);
    }

    private void sendEmail(Context context, String address)
    {
        // The message/rfc822 type limits the chooser to apps that handle mail. The address goes in
        // as a one-element array, because EXTRA_EMAIL expects an array.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_SUBJECT, getSubjectText());
        intent.putExtra(Intent.EXTRA_TEXT, getBodyText());

        try
        {
            // The chooser is shown even when only one app matches. If nothing can handle it, the
            // catch shows a toast instead of crashing.
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
        }
        catch (ActivityNotFoundException ex)
        {
            ObtaniaToast.show("You don't have any email clients!");
        }
    }
    private void sendTextMessage(Context context, String address)
    {
        Uri uri = Uri.parse("sms:");
        Intent intent = new Intent(
                Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setType clears the sms: data set just above. The recipient reaches the messaging app
        // only through the "address" extra.
        intent.setType("vnd.android-dir/mms-sms");

        intent.putExtra(Intent.EXTRA_TEXT, getBodyText());
        intent.putExtra("address", address);

        try
        {
            Intent chooser = Intent.createChooser(intent, "Send text message...");
            // Here the chooser itself also carries NEW_TASK, so it can start from a non-activity
            // context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
        catch (ActivityNotFoundException ex)
        {
            ObtaniaToast.show("You don't have any text message clients!");
        }
    }

    private String getSubjectText()
    {
        // The subject depends only on whether a channel was given; neither string takes arguments.
        if (channel != null) return ResourceManager.getResourceString(R.string.contacts_subject_channel_txt);
        return ResourceManager.getResourceString(R.string.contacts_subject_default_txt);
    }
    private String getBodyText()
    {
        String username = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance()).getUsername();
        if (channel != null)
        {
            String followerCount = String.valueOf(channel.countFollowers);
            // The channel body is filled in as title, link, username. The default body below takes
            // username, then link.
            return ResourceManager.getResourceString(R.string.contacts_body_channel_txt, channel.title, link, username);
        }

        return ResourceManager.getResourceString(R.string.contacts_body_default_txt, username, link);
    }


// Start of methods for rest of the adapter

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);

        // A 64dp value is passed as padding to the divider, which is drawn only between contact
        // rows (type 1).
        int padding = (int) ObtaniaViewUtils.convertDpToPx(64);
        DividerDecoration contactDivider = new DividerDecoration(recyclerView.getContext(), padding, 0, ResourceManager.getResourceColor(R.color.lightGrayColor));
        contactDivider.addViewTypeApplicable(1);

        recyclerView.addItemDecoration(contactDivider);

        // The header decoration is kept in a field so it can be removed on detach.
        this.headerDecoration = new HeaderDecoration(2);
        recyclerView.addItemDecoration(this.headerDecoration);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        // Removing the decoration before the base detach keeps it from being left on the
        // RecyclerView.
        recyclerView.removeItemDecoration(headerDecoration);
        headerDecoration = null;

        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount()
    {
        // Before the initial load, the count comes from the base class. After it, the count is the
        // sorted list's size, headers included.
        if (!hasDoneInitialLoad()) return super.getItemCount();

        return contactsSortedList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (!hasDoneInitialLoad()) return super.getItemViewType(position);

        // Positions the sorted list marks as elements are contacts; every other position is a
        // header.
        if (contactsSortedList.isElement(position)) { return 1; }
        return 2;
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder
    {
        ImageView profileImageView;
        TextView nameTextView;
        View inviteButton;

        public ContactViewHolder(View itemView)
        {
            super(itemView);

            this.profileImageView = itemView.findViewById(R.id.profileImageView);
            this.nameTextView = itemView.findViewById(R.id.nameTextView);

            this.inviteButton = itemView.findViewById(R.id.inviteButton);
        }

    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        TextView header;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);

            this.header = itemView.findViewById(R.id.header);

            itemView.setBackgroundColor(headerColor);
            // Alpha 200 is set on the color drawable from setBackgroundColor just above, so this
            // line depends on that call coming first.
            itemView.getBackground().setAlpha(200);
        }
    }

}
