/*
 * Hosts CreateTradePostFragment under a toolbar whose send action the fragment drives. StartMe
 * stores the obtania id and trade direction as extras, and the whole extras bundle becomes the
 * fragment's arguments. The send item is disabled whenever the menu is prepared, then turned on or
 * off through setSendButtonEnabled as the fragment's text changes. A tap on it while enabled calls
 * the fragment's onSendClicked.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Posts;


import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent;

public class CreateTradePostActivity extends ObtaniaBaseActivity {
    public static void StartMe(Context context, int obtaniaId, boolean isTradingAway) {
        Intent intent = new Intent(context, CreateTradePostActivity.class);
        // These keys must match the ones CreateTradePostFragment reads from its arguments.
        intent.putExtra("KEY_OBTANIA_ID", obtaniaId);
        intent.putExtra("KEY_IS_TRADING_AWAY", isTradingAway);
        startMe(context, intent);
    }

    @Override
    protected int getLayoutForActivity() {
        return R.layout.activity_obtania_fragment_with_toolbar;
    }

    @Override
    protected Fragment getFragmentForActivity() {
        return CreateTradePostFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected int getStartupMode() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarComponent toolbarComponent = new ToolbarComponent(this, ResourceManager.getResourceColor(R.color.color_quidds));
        // The Toolbar key is the one under which the toolbar component is registered
        components.put(AppComponentId.Toolbar, toolbarComponent);
        toolbarComponent.setToolbar(toolbar);
        toolbar.setTitle(R.string.createTradePost);

        startupSetup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_message, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        sendMenuItem = menu.findItem(R.id.sendMessageActionMenuItem);
        // Each time the menu is prepared the send item is disabled, and it is re-enabled only by
        // the next change to the message text.
        setSendButtonEnabled(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.sendMessageActionMenuItem) {
            // A tap on the disabled item is still consumed but does nothing; the cast requires the
            // current fragment to be a CreateTradePostFragment.
            if(sendMenuItem.isEnabled()) {
                ((CreateTradePostFragment) getCurrentFragment()).onSendClicked();
            }

            return true;
        }

        return false;
    }

    public void setSendButtonEnabled(boolean enabled) {
        // Does nothing before the menu is prepared (null item) or when the state is unchanged, so
        // the fragment's call on every keystroke retints only on a real change.
        if(sendMenuItem != null && sendMenuItem.isEnabled() != enabled) {
            sendMenuItem.setEnabled(enabled);
            Drawable drawable = sendMenuItem.getIcon();
            // The icon is tinted white when enabled and light grey when disabled.
            drawable.setColorFilter(ResourceManager.getResourceColor(enabled ? R.color.white : R.color.grey_light), PorterDuff.Mode.MULTIPLY);
            sendMenuItem.setIcon(drawable);
        }
    }

    /**
     * Assigned in onPrepareOptionsMenu and null until then.
     */
    MenuItem sendMenuItem;
}
