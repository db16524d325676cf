/*
 * Describes where the user is in the app (tab, screen and segment), plus a destination screen and
 * time spent in the foreground. The set values are emitted as a map, with enum titles written as
 * strings.
 */
package com.obtania.networking.analytics.models

class NavigationAttributeAnalytics : BaseAnalyticsAttributes() {

    /**
     * Several titles repeat across TabName, ScreenName and SegmentName, such as "profile" and
     * "channel". They are written under different keys, so they do not collide in the map.
     */
    enum class TabName(val title: String) {
        Feed("feed"),
        Shop("shop"),
        Collection("collection"),
        Profile("profile"),
        Channel("channel"),
        Storyboards("storyboards")
    }

    enum class ScreenName (val title: String) {
        MainFeed("mainFeed"),
        SetListingFeed("setListingFeed"),
        ChannelListingFeed("channelListingFeed"),
        Shop("shop"),
        ChallengeDetails("challengeDetails"),
        HashtagFeed("hashtagFeed"),
        Profile("profile"),
        Channel("channel"),
        FollowingList("followingList"),
        FollowersList("followersList"),
        PraiseList("praiseList"),
        SuggestedUserList("suggestedUserList"),
        SearchUsers("searchUsers"),
        OtherUsersProfile("otherUsersProfile"),
        SetDetails("setDetails")
    }

    enum class SegmentName(val title: String) {
        New("new"),
        Listings("listings"),
        Explore("explore"),
        Trending("trending"),
        Winners("winners"),
        Featured("featured"),
        Following("following"),
        Leaderboard("leaderboard"),
        Profile("profile"),
        Channel("channel"),
        FollowingList("followingList"),
        FollowersList("followersList"),
        PraiseList("praiseList"),
        SuggestedUsersList("suggestedUserList"),
        SearchUsers("searchUsers")
    }

    enum class DestinationScreenName(val title: String) {
        Profile("profile"),
        SetDetails("setDetails")
    }

    /**
     * Fields stay null until their setter runs, and null fields are omitted from asMap.
     */
    private var tabName: TabName? = null
    private var screenName: ScreenName? = null
    private var segmentName: SegmentName? = null
    private var destinationTabName: String? = null
    private var destinationScreenName: DestinationScreenName? = null
    private var destinationSegment: String? = null
    /**
     * Written as an Int under "seconds_app_has_been_in_foreground" with no conversion, so 90
     * seconds is sent as 90.
     */
    private var secondsAppHasBeenInForeground: Int? = null

    override fun asMap(): HashMap<String, Any> {
        val dict = HashMap<String, Any>()
        tabName?.let {
            dict["tab_name"] = it.title
        }
        screenName?.let {
            dict["screen_name"] = it.title
        }
        segmentName?.let {
            dict["segment_name"] = it.title
        }
        destinationTabName?.let {
            dict["destination_tab_name"] = it
        }
        destinationScreenName?.let {
            dict["destination_screen_name"] = it.title
        }
        destinationSegment?.let {
            dict["destination_segment"] = it
        }
        secondsAppHasBeenInForeground?.let {
            dict["seconds_app_has_been_in_foreground"] = it
        }
        return dict
    }

    /**
     * Only Profile and SetDetails can be given as a destination screen.
     */
    fun setDestinationScreenName(screenName: DestinationScreenName): NavigationAttributeAnalytics  {
        destinationScreenName = screenName
        return this
    }

    fun setScreenName(name: ScreenName): NavigationAttributeAnalytics {
        screenName = name
        return this
    }

    fun setSecondsAppHasBeenInForeground(secondsInForeground: Int): NavigationAttributeAnalytics {
        secondsAppHasBeenInForeground = secondsInForeground
        return this
    }

    /**
     * Unlike the other setters here, this one accepts null, which clears the segment.
     */
    fun setSegmentName(segmentName: SegmentName?): NavigationAttributeAnalytics {
        this.segmentName = segmentName
        return this
    }

    fun setTabName(tabName: TabName): NavigationAttributeAnalytics {
        this.tabName = tabName
        return this
    }
}
