/*
 * Wraps one collection value level so a roadmap header gets value equality.
 */
package com.obtania.obtania.models.realm

import com.obtania.obtania.models.data.CollectionValueLevel

data class RoadmapHeader(val level: CollectionValueLevel)
{
}
