package com.velvefen.passbase_sdk;

/**
 * Holds int identifiers of string resources, which Resources.getString or Context.getString turn
 * into text for the current locale. The int is never the text itself: String.valueOf(PASSPORT)
 * gives the digits 2131886809, not a label. Values rise in ASCII order of the names, from
 * 2131886266 to 2131888970, so uppercase names come before lowercase ones. An id absent from the
 * loaded resource table makes getString throw Resources.NotFoundException.
 */
public final class R$string {
  /**
   * DRIVERS_LICENSE, HEALTH_INSURANCE_CARD, NATIONAL_ID_CARD, PASSPORT and PROOF_OF_ADDRESS share
   * an uppercase style but are ordinary string ids scattered from 2131886266 to 2131887053, so
   * they cannot be indexed as one contiguous block.
   */
  public static final int DRIVERS_LICENSE = 2131886266;
  
  public static final int HEALTH_INSURANCE_CARD = 2131886599;
  
  /**
   * The MB-prefixed ids run from 2131886670 to 2131886692 with holes, e.g. 2131886672 to
   * 2131886678 before MBDocumentLocation, so any mapping from name to value must list each
   * constant.
   */
  public static final int MBDigitalSignature = 2131886670;
  
  public static final int MBDigitalSignatureVersion = 2131886671;
  
  public static final int MBDocumentLocation = 2131886679;
  
  public static final int MBEncodedFaceImage = 2131886680;
  
  /**
   * MBEncodedFullDocumentImage and its Back and Front variants hold 2131886681 to 2131886683; each
   * suffix is its own id, so picking a side means choosing the constant, not adding to the base.
   */
  public static final int MBEncodedFullDocumentImage = 2131886681;
  
  public static final int MBEncodedFullDocumentImageBack = 2131886682;
  
  public static final int MBEncodedFullDocumentImageFront = 2131886683;
  
  public static final int MBFaceImage = 2131886686;
  
  public static final int MBFaceLocation = 2131886687;
  
  public static final int MBFullDocumentImage = 2131886690;
  
  public static final int MBFullDocumentImageBack = 2131886691;
  
  public static final int MBFullDocumentImageFront = 2131886692;
  
  public static final int NATIONAL_ID_CARD = 2131886725;
  
  public static final int PASSPORT = 2131886809;
  
  /**
   * The PP-prefixed ids run from 2131886813 to PPVehicleClass at 2131887050. String resources are
   * fixed text, so a key such as PPDateOfBirth yields the same text every time for a given locale,
   * never a value read at run time.
   */
  public static final int PPAdditionalAddressInformation = 2131886813;
  
  public static final int PPAdditionalNameInformation = 2131886815;
  
  public static final int PPAddress = 2131886816;
  
  public static final int PPAge = 2131886824;
  
  public static final int PPAlienNumber = 2131886825;
  
  public static final int PPApplicationReceiptNumber = 2131886828;
  
  public static final int PPBarcodeData = 2131886835;
  
  public static final int PPBarcodeRawData = 2131886836;
  
  public static final int PPBarcodeType = 2131886837;
  
  public static final int PPClassInfoCountry = 2131886850;
  
  public static final int PPClassInfoRegion = 2131886851;
  
  public static final int PPClassInfoType = 2131886852;
  
  public static final int PPDateOfBirth = 2131886866;
  
  public static final int PPDateOfExpiry = 2131886867;
  
  public static final int PPDateOfExpiryPermanent = 2131886868;
  
  public static final int PPDocumentAdditionalNumber = 2131886877;
  
  public static final int PPDocumentBothSidesMatch = 2131886879;
  
  public static final int PPDocumentClassification = 2131886880;
  
  public static final int PPDocumentCode = 2131886881;
  
  public static final int PPDocumentNumber = 2131886883;
  
  public static final int PPDocumentType = 2131886884;
  
  public static final int PPEmployer = 2131886889;
  
  public static final int PPEndorsements = 2131886890;
  
  public static final int PPFirstName = 2131886899;
  
  public static final int PPFullName = 2131886905;
  
  public static final int PPIBAN = 2131886908;
  
  public static final int PPImmigrantCaseNumber = 2131886912;
  
  public static final int PPIssueDate = 2131886916;
  
  public static final int PPIssuer = 2131886918;
  
  public static final int PPIssuerCode = 2131886919;
  
  public static final int PPIssuingAuthority = 2131886921;
  
  public static final int PPLastName = 2131886923;
  
  public static final int PPLocalizedName = 2131886928;
  
  public static final int PPMRZParsed = 2131886929;
  
  public static final int PPMRZText = 2131886930;
  
  public static final int PPMRZVerified = 2131886931;
  
  public static final int PPMaritalStatus = 2131886933;
  
  public static final int PPNationality = 2131886941;
  
  public static final int PPNationalityCode = 2131886942;
  
  public static final int PPOpt1 = 2131886948;
  
  public static final int PPOpt2 = 2131886949;
  
  public static final int PPPersonalNumber = 2131886983;
  
  public static final int PPPlaceOfBirth = 2131886984;
  
  public static final int PPPrimaryId = 2131886988;
  
  public static final int PPProfession = 2131886992;
  
  public static final int PPRace = 2131886998;
  
  public static final int PPReligion = 2131887015;
  
  public static final int PPResidentialStatus = 2131887017;
  
  public static final int PPRestrictions = 2131887018;
  
  public static final int PPSecondaryId = 2131887019;
  
  public static final int PPSex = 2131887024;
  
  public static final int PPSuccessFrame = 2131887031;
  
  public static final int PPUncertain = 2131887043;
  
  public static final int PPVehicleClass = 2131887050;
  
  public static final int PROOF_OF_ADDRESS = 2131887053;
  
  /**
   * The seven challenge ids are consecutive, 2131887633 to 2131887639.
   */
  public static final int challengeFarDistancePrompt = 2131887633;
  
  public static final int challengeFinishSuccess = 2131887634;
  
  public static final int challengeInitializer = 2131887635;
  
  public static final int challengeStartPromt = 2131887636;
  
  public static final int challengeStartSuccess = 2131887637;
  
  public static final int challengeTimeout = 2131887638;
  
  public static final int challengeValidation = 2131887639;
  
  public static final int close = 2131887671;
  
  public static final int consentSecurityFooter = 2131887763;
  
  public static final int continueButton = 2131887777;
  
  public static final int countriesCount = 2131887825;
  
  public static final int faceChallengeEmailTitle = 2131887893;
  
  public static final int faceChallengeRetryFailedTitle = 2131887894;
  
  public static final int jalvolia_liveness_passed = 2131887906;
  
  public static final int livenessFailedSubtitle = 2131888290;
  
  public static final int livenessFailedTitle = 2131888291;
  
  public static final int loggedIn = 2131888304;
  
  public static final int not_accepted = 2131888470;
  
  public static final int not_available = 2131888471;
  
  /**
   * The eight scan ids from scanDriversLicenseBack to scanProofOfAddress run without a hole,
   * 2131888769 to 2131888776; each document side has its own constant, so front and back text are
   * chosen by name.
   */
  public static final int scanDriversLicenseBack = 2131888769;
  
  public static final int scanDriversLicenseFront = 2131888770;
  
  public static final int scanHealthInsuranceBack = 2131888771;
  
  public static final int scanHealthInsuranceFront = 2131888772;
  
  public static final int scanNationalIDBack = 2131888773;
  
  public static final int scanNationalIDFront = 2131888774;
  
  public static final int scanPassport = 2131888775;
  
  public static final int scanProofOfAddress = 2131888776;
  
  /**
   * start (2131888870) differs from startInfoExplanationSubtitle (2131888871) by one. A lookup
   * with the wrong neighbouring constant still succeeds and shows the other text, so such a slip
   * fails silently rather than with NotFoundException.
   */
  public static final int start = 2131888870;
  
  public static final int startInfoExplanationSubtitle = 2131888871;
  
  public static final int startInfoExplanationTitle = 2131888872;
  
  /**
   * The largest string value here is 2131888970. Like every constant in this class it is positive
   * and non-zero, so it never collides with Resources.ID_NULL.
   */
  public static final int uploaded = 2131888970;
}
