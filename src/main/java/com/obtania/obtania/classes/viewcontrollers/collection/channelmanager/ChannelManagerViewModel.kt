/*
 * Holds the channel query results so they outlive the fragment's view.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.channelmanager

import android.app.Application
import com.obtania.obtania.classes.components.livedata.ObtaniaRefreshableLiveData
import com.obtania.obtania.classes.components.repositories.OldChannelRepository
import com.obtania.obtania.classes.components.viewmodels.ObtaniaViewModel
import com.obtania.obtania.models.realm.Channel
import io.realm.RealmResults

class ChannelManagerViewModel(application: Application): ObtaniaViewModel(application) {
   /**
    * Created once when the view model is built, using the view model's realm. Refresh calls go
    * through this same object.
    */
   val channels: ObtaniaRefreshableLiveData<RealmResults<Channel?>?> = OldChannelRepository().getAllChannels(realm)
}
