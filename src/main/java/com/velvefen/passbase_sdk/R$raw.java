/*
 * Holds int identifiers of raw resources, whose bytes are read through Resources.openRawResource;
 * the constants say nothing about the content, format or size of those files.
 */
package com.velvefen.passbase_sdk;

public final class R$raw {
  public static final int countries = 2131820555;
  
  public static final int le_drivers_license_dropdown = 2131820564;
  
  public static final int le_health_front = 2131820569;
  
  public static final int le_lock = 2131820570;
  
  public static final int le_national_id_dropdown = 2131820572;
  
  public static final int le_passport_dropdown = 2131820574;
  
  public static final int le_proof_of_address_front = 2131820576;
  
  public static final int le_verified_liveness = 2131820579;
}
