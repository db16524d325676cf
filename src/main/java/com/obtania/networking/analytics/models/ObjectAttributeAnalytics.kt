/*
 * Describes the content object involved in an event: its type, its creator, and counters such as
 * praise, comment and follower counts. The values that were set are put into a map.
 */
package com.obtania.networking.analytics.models

class ObjectAttributeAnalytics: BaseAnalyticsAttributes() {

    enum class ContentType(val title: String) {
        Shelfie("shelfie"),
        Profile("profile"),
        User("user"),
        Bundle("bundle")
    }

    /**
     * Every field starts null and is omitted from asMap until its setter runs.
     */
    private var contentType: ContentType? = null
    private var creatorUserId: Int? = null
    private var creatorUsername: String? = null
    private var isFollowedByLocalUser: Boolean? = null
    private var praiseCount: Int? = null
    private var commentCount: Int? = null
    private var followerCount: Int? = null
    private var isOwnContent: Boolean? = null
    private var objectId: Int? = null

    override fun asMap(): HashMap<String, Any> {
        val dict = HashMap<String, Any>()
        // The key "content_type" is also used by CommerceAttributeAnalytics; if both groups end up
        // in one event's attribute list, the group later in that list wins.
        contentType?.let {
            dict["content_type"] = it.title
        }
        creatorUserId?.let {
            dict["creator_user_id"] = it
        }
        creatorUsername?.let {
            dict["creator_username"] = it
        }
        // Stored under "is_followed", a shorter key than the field name.
        isFollowedByLocalUser?.let {
            dict["is_followed"] = it
        }
        praiseCount?.let {
            dict["praise_count"] = it
        }
        commentCount?.let {
            dict["comment_count"] = it
        }
        followerCount?.let {
            dict["follower_count"] = it
        }
        isOwnContent?.let {
            dict["is_own_content"] = it
        }
        objectId?.let {
            dict["object_id"] = it
        }
        return dict
    }

    fun setCommentCount(count: Int): ObjectAttributeAnalytics {
        commentCount = count
        return this
    }

    /**
     * Only this setter accepts null, so content type is the one field here that can be cleared
     * again.
     */
    fun setContentType(type: ContentType?): ObjectAttributeAnalytics {
        contentType = type
        return this
    }

    fun setCreatorUserId(id: Int): ObjectAttributeAnalytics {
        creatorUserId = id
        return this
    }

    fun setCreatorUsername(username: String): ObjectAttributeAnalytics {
        creatorUsername = username
        return this
    }

    fun setFollowerCount(count: Int): ObjectAttributeAnalytics {
        followerCount = count
        return this
    }

    fun setIsFollowedByLocalUser(isFollowed: Boolean): ObjectAttributeAnalytics {
        isFollowedByLocalUser = isFollowed
        return this
    }

    fun setIsOwnContent(isOwnContent: Boolean): ObjectAttributeAnalytics {
        this.isOwnContent = isOwnContent
        return this
    }

    fun setObjectId(id: Int): ObjectAttributeAnalytics {
        objectId = id
        return this
    }

    fun setPraiseCount(count: Int): ObjectAttributeAnalytics {
        praiseCount = count
        return this
    }
}
