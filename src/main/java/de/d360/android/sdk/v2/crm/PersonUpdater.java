package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.HashMap;

/**
 * Use this class to specify field to be updated. Call to {@link de.d360.android.sdk.v2.crm.PersonUpdater#sendUpdateEvent()} to actually send PersonUpdated event
 */
public class PersonUpdater {
	
	/**
	 * Short keys are the field names sent in the event payload, so changing one changes what is
	 * sent.
	 */
	private static final String SURNAME = "sn";
	private static final String GIVEN_NAME = "gn";
	private static final String COMMON_NAME = "cn";
	private static final String MAIL = "mail";
	private static final String PREFERRED_LANGUAGE = "preferredLanguage";
	private static final String DATE_OF_BIRTH = "dateOfBirth";
	private static final String SEX = "sex";
	private static final String CUSTOM_ID = "customId";
	
	/**
	 * One entry per field; calling a setter again overwrites, and a null argument is still stored
	 * as a key.
	 */
	private HashMap values = new HashMap();
	
	public  PersonUpdater() {
		
	}
	
	
	/** Surname field
	 * 
	 * @param sn surname
	 */
	public void setSurname( String sn ) {
		values.put(SURNAME, sn);
	}
	
	/** Given Name field
	 * 
	 * @param gn given name
	 */
	public void setGivenName( String gn ) {
		values.put(GIVEN_NAME, gn);
	}
	
	/** Common name field
	 * 
	 * @param cn common name
	 */
	public void setCommonName( String cn ) {
		values.put(COMMON_NAME, cn);
	}
	
	/** Email field
	 * 
	 * @param email email
	 */
	public void setMail( String email ) {
		values.put(MAIL, email);
	}
	
	/** Preferred Language field
	 * 
	 * @param language prefered language
	 */
	public void setPreferredLanguage( String language ) {
		values.put(PREFERRED_LANGUAGE, language);
	}
	
	/** Date Of Birth field
	 * 
	 * @param dob date of birth
	 */
	public void setDateOfBirth( String dob ) {
		values.put(DATE_OF_BIRTH, dob);
	}
	
	/**
	 * Sex
	 * 
	 * @param sex sex
	 */
	public void setSex( String sex ) {
		values.put(SEX, sex);
	}
	
	/**
	 * Custom Identifier field
	 * 
	 * @param customId unique id
	 */
	public void setCustomId( String customId ) {
		values.put(CUSTOM_ID, customId);
	};
	
	
	/**
	 * Send PersonUpdated event with given values
	 */
	public void sendUpdateEvent() {
		// Nothing is sent unless at least one setter ran; the map is not cleared after sending.
		if (!values.isEmpty()) {
			D360SdkInternalCore.getEventsService().personUpdated( values );
		}
	}
	
	
	
	
	

}
