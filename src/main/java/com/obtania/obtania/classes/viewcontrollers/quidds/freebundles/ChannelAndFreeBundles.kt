/*
 * Pairs an optional channel with an optional list of its free bundles for one screen update.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.freebundles

import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.ObtaniaBundle

data class ChannelAndFreeBundles(val channel: Channel?, val bundles: List<ObtaniaBundle>?)
