/*
 * Standard response envelope whose results hold channel and Obtania set lists.
 */
package com.obtania.networking.responses;

public class UserChannelListAndObtaniaSetListResponse extends ObtaniaResponse<ChannelListAndObtaniaSetList> {

}
