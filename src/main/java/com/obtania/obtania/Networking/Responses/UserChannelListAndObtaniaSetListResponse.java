package com.obtania.obtania.Networking.Responses;

/**
 * User Channel List and ObtaniaSet List Response.
 */
public class UserChannelListAndObtaniaSetListResponse extends ObtaniaResponse<ChannelListAndObtaniaSetList> {

}
