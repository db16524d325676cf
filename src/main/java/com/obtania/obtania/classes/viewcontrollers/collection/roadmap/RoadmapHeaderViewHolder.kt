/*
 * Binds a roadmap header row, showing a level's title, its icon and the value needed to unlock it.
 * The views are looked up once when the holder is built, and onBind fills all three on every call.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.roadmap

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asCommaString
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.inflate
import com.obtania.obtania.models.data.CollectionValueLevel
import com.obtania.obtania.models.realm.RoadmapHeader
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ui.extensions.getLevelAt
import com.obtania.obtania.ui.extensions.loadIconIntoImageView

/**
 * Header item for the user's Collection's Roadmap.
 *
 */
class RoadmapHeaderViewHolder(private val parent: ViewGroup) :
    RecyclerView.ViewHolder(R.layout.header_collection_roadmap_view_holder.inflate(parent)) {

    /**
     * Found once at construction; each onBind call reuses these views rather than searching the
     * layout again.
     */
    private val iconImageView: ObtaniaImageView =
        itemView.findViewById(R.id.icon)
    private val titleTextView: ObtaniaTextView =
        itemView.findViewById(R.id.title)
    private val unlockTextView: ObtaniaTextView =
        itemView.findViewById(R.id.description_right_textview)

    fun onBind(roadmapHeader: RoadmapHeader) {
        titleTextView.text = asString(roadmapHeader.level.title)
        CollectionValueLevel.loadIconIntoImageView(roadmapHeader.level, iconImageView)

        // Level 0 gets an empty string, so a recycled holder never keeps stale text. Level n shows
        // level n-1's levelValueEnd, comma-formatted; for example, level 3 shows level 2's end
        // value.
        unlockTextView.text = if (roadmapHeader.level.levelNumber == 0)
            ""
        else {
            asString(
                R.string.Unlock_at_n,
                asCommaString(
                    CollectionValueLevel.getLevelAt(
                        roadmapHeader.level.levelNumber - 1
                    ).levelValueEnd
                )
            )
        }
    }
}
