/*
 * Holds one device contact's id, display name, image content URI, emails and phone numbers, filled
 * in through setters after construction with the id. The image is opened on demand through the
 * application context's content resolver.
 */
package com.obtania.obtania.models.realm;

import android.net.Uri;
import android.text.TextUtils;

import com.obtania.obtania.core.ApplicationContextHolder;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactInfo {
    private String id; // contact id

    // content uri of the contact image
    private String image;
    private String name;
    private ArrayList<String> emails;
    private ArrayList<String> phonenumbers;

    public ContactInfo(String id) {
        this.id = id;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public InputStream getImageStream() {
        // Returns null when no image URI is set or the resolver cannot open it; a returned stream
        // belongs to the caller, who must close it.
        if (TextUtils.isEmpty(image)) return null;
        try {
            return ApplicationContextHolder.getContext().getContentResolver().openInputStream(Uri.parse(image));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getName() {
        // A null or empty name is replaced with a placeholder and stored, so the field and later
        // calls keep the placeholder.
        if (TextUtils.isEmpty(name)) {
            name = "#UNKNOWN NAME";
        }
        return name;
    }

    public ArrayList<String> getPhonenumbers() {
        return phonenumbers;
    }

    public void setEmails(ArrayList<String> emails) {
        this.emails = emails;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhonenumbers(ArrayList<String> phonenumbers) {
        this.phonenumbers = phonenumbers;
    }
}
