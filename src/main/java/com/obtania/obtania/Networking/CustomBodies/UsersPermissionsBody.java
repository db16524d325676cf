/*
 * Declares a body type with no fields, which Gson serializes as an empty object.
 */
package com.obtania.obtania.Networking.CustomBodies;

public class UsersPermissionsBody {

}
