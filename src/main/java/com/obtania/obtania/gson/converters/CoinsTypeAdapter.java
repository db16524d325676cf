/*
 * Gson adapter that reads a Coins object from a JSON object; write outputs nothing. read passes
 * each key to handleJsonElementName, which sets the matching field and returns true, or returns
 * false so the caller skips the value. UserAccountTypeAdapter reuses that handler to fill an
 * account's coins from the same flat object.
 */
package com.obtania.obtania.gson.converters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obtania.obtania.models.realm.Coins;

import java.io.IOException;

public class CoinsTypeAdapter extends TypeAdapter<Coins> {
    @Override
    public void write(JsonWriter out, Coins value) throws IOException {
        // Writing is not supported.
    }

    @Override
    public Coins read(JsonReader in) throws IOException {
        Coins coins = new Coins();
        in.beginObject();
        while (in.hasNext()) {
            String jsonElementName = in.nextName();
            // Unhandled values must be skipped, or the next nextName call would fail on an unread
            // value.
            if (!handleJsonElementName(jsonElementName, in, coins)) {
                in.skipValue();
            }
        }
        in.endObject();
        return coins;
    }

    boolean handleJsonElementName(String jsonElementName, JsonReader in, Coins coins) throws IOException {
        switch (jsonElementName) {
            case "c":
                // The balance is stored together with the current clock time.
                coins.setCoinBalance(in.nextLong(), System.currentTimeMillis());
                return true;
            case "id":
                coins.userId = in.nextInt();
                return true;
            case "ccln":
                coins.obdaDorAmountNow = in.nextInt();
                return true;
            case "ccl":
                coins.obdaDorAmount = in.nextInt();
                return true;
            case "ts-ccl":
                // The value is divided by 1000 with integer division, so 90500 is stored as 90.
                coins.millisecondsRemainingUntilObdaDor = in.nextLong()/1000;
                return true;
            default:
                return false;
        }
    }
}
