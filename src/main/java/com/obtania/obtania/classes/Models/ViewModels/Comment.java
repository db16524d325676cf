/*
 * Persisted comment on a post, holding its author, text, hidden flag, type id and an optional
 * URL-encoded attachment string. getCommentTypeEnum works out the effective type from the stored
 * id and the attachment contents. getAttachmentObject uses that type to choose how to parse the
 * decoded attachment into a sticker object. Equality rests on the comment identifier alone.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.Attachment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.ImageStickerAttachment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.Attachments.InlineStickerMessageAttachment;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;

import io.realm.RealmObject;
import io.realm.com_obtania_obtania_Classes_Models_ViewModels_CommentRealmProxyInterface;

import java.util.HashMap;
import java.util.Map;

public class Comment extends RealmObject implements com_obtania_obtania_Classes_Models_ViewModels_CommentRealmProxyInterface {

	@SerializedName("id")
	public int identifier;

	@SerializedName("id-po")
	public int postIdentifier;

	@SerializedName("txt")
	public String text;

	@SerializedName("h")
	public boolean hidden;

	@SerializedName("k")
	private int commentType;

	@SerializedName("ts")
	public long timestamp;

	@SerializedName("img-t")
	public String imageNameThumbnail;

	@SerializedName("att")
	public String attachment;

	@SerializedName("u")
	public User user;

	public Comment() {
	}

	@Override
	public String toString() {
		return String.format("Identifier: %s\nText: %s", realmGet$identifier(), realmGet$text());
	}

	@Override
	public boolean equals(Object obj) {
		// Two comments are equal when their identifiers match, even if their text or other fields
		// differ.
		return obj != null && obj instanceof Comment && this.realmGet$identifier() == ((Comment) obj).realmGet$identifier();
	}

	public String getAttachment() {
		return realmGet$attachment();
	}

	public Attachment getAttachmentObject() {

		String attachmentString = getAttachment();
		if (attachmentString == null || attachmentString.length() == 0) {
			return null;
		}

		Attachment attachment = null;

		// The stored string is URL-encoded, so it is decoded before the JSON is parsed.
		String decodedValues = Uri.decode(attachmentString);

		// TextOnly attachments are JSON maps from integer to integer, wrapped as inline stickers.
		// ImageSticker attachments map straight onto ImageStickerAttachment. Any other type leaves
		// the result null.
		switch (getCommentTypeEnum()) {
			case TextOnly: {
				HashMap<Integer, Integer> parsedValues = (HashMap<Integer, Integer>) GsonUtils.fromJson(decodedValues, new TypeToken<Map<Integer, Integer>>() {
				}.getType());
				attachment = new InlineStickerMessageAttachment(parsedValues);
				break;
			}
			case ImageSticker: {
				attachment = GsonUtils.fromJson(decodedValues, ImageStickerAttachment.class);
				break;
			}
		}

		return attachment;
	}

	//An attachment containing "is" marks the comment as an image sticker.
	public Enums.CommentType getCommentTypeEnum() {
		// A stored ImageSticker type is returned at once. Any other stored type can still be
		// replaced by ImageSticker, depending on the attachment contents checked below.
		Enums.CommentType commentType = Enums.CommentType.getTypeForId(realmGet$commentType());

		if (commentType == Enums.CommentType.ImageSticker) {
			return commentType;
		}

		String attachmentString = getAttachment();
		if (attachmentString == null) return commentType;

		if (attachmentString.length() == 0) return commentType;


		// A plain substring test on the decoded text, so any attachment containing those two
		// letters anywhere is reported as an image sticker.
		if (Uri.decode(attachmentString).contains("is")) {
			return Enums.CommentType.ImageSticker;
		}

		return commentType;
	}

	public boolean isOldInlineStickerComment() {
		// True only when the effective type is TextOnly and a non-empty attachment parses to an
		// object.
		return getCommentTypeEnum() == Enums.CommentType.TextOnly && getAttachmentObject() != null;
	}

	/**
	 * Stores the raw type id. getCommentTypeEnum may still report ImageSticker because of the
	 * attachment.
	 */
	public void setCommentTypeId(int commentTypeId) {
		this.realmSet$commentType(commentTypeId);
	}

	public int getCommentTypeId() {
		return this.realmGet$commentType();
	}

	public String realmGet$attachment() {
		return attachment;
	}

	public int realmGet$commentType() {
		return commentType;
	}

	public boolean realmGet$hidden() {
		return hidden;
	}

	public int realmGet$identifier() {
		return identifier;
	}

	public String realmGet$imageNameThumbnail() {
		return imageNameThumbnail;
	}

	public int realmGet$postIdentifier() {
		return postIdentifier;
	}

	public String realmGet$text() {
		return text;
	}

	public long realmGet$timestamp() {
		return timestamp;
	}

	public User realmGet$user() {
		return user;
	}

	public void realmSet$attachment(String attachment) {
		this.attachment = attachment;
	}

	public void realmSet$commentType(int commentType) {
		this.commentType = commentType;
	}

	public void realmSet$hidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void realmSet$identifier(int identifier) {
		this.identifier = identifier;
	}

	public void realmSet$imageNameThumbnail(String imageNameThumbnail) {
		this.imageNameThumbnail = imageNameThumbnail;
	}

	public void realmSet$postIdentifier(int postIdentifier) {
		this.postIdentifier = postIdentifier;
	}

	public void realmSet$text(String text) {
		this.text = text;
	}

	public void realmSet$timestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void realmSet$user(User user) {
		this.user = user;
	}
}
