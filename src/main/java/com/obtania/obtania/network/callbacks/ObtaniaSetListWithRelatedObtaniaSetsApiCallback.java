/*
 * Stores only the sets that have no channel, while the full list stays in the response for
 * anything that reads it later.
 */
package com.obtania.obtania.network.callbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.models.realm.ObtaniaSet;

import java.util.ArrayList;

public class ObtaniaSetListWithRelatedObtaniaSetsApiCallback extends ObtaniaSetListApiCallback {
    protected ObtaniaSetListWithRelatedObtaniaSetsApiCallback(int channelId) {
        super(channelId);
    }
    @Override
    public void fixAndCommitResults(ObtaniaResponse<ArrayList<ObtaniaSet>> data) {
        // ObtaniaSets with a channel are taken out before storing the rest, then added back
        ArrayList<ObtaniaSet> relatedObtaniaSets = new ArrayList<>();
        // Walks from the end so that removing index i never shifts the items not yet visited. For
        // [A, B*, C, D*], where * has a channel, it removes D and then B, stores [A, C], and the
        // list ends as [A, C, D, B].
        for (int i = data.results.size() - 1; i >= 0; i--) {
            ObtaniaSet obtaniaSet = data.results.get(i);
            if (obtaniaSet.getChannel() != null)
                relatedObtaniaSets.add(data.results.remove(i));
        }
        super.fixAndCommitResults(data);
        data.results.addAll(relatedObtaniaSets);
    }
}
