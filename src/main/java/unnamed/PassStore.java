package unnamed;

import java.util.List;

/** Stores passes and sessions. */
public interface PassStore {

	/**
	 * Deletes all passes and the stored status.
	 */
	void clearAll();

	void deleteAllPasses();

	boolean canLeavePfu();

	void markRebootRequired();

	boolean isRebootRequired();

	String getCountryWithPreposition();

	String getZoneId();

	int getOfferCount();

	int getActivePassCount();

	int getOnPassLogicValue();

	PassLogicState getState();

	boolean isActive();

	Pass getLastActiveZoneExpiredPass();

	/**
	 * Deletes the passes that expired before the given timestamp and returns how many were deleted.
	 */
	int deleteExpiredBefore(long timestamp);

	List getLastActiveZonePasses();

	List getUnnotifiedExpiredPasses();

	List getPasses();

	boolean hasPasses();

	Pass getFirstPass();

	void savePassUpdate(PassUpdate passUpdate);

	void markStageChangeShown(String passId);

	void saveStatusUpdate(PassStatusUpdate statusUpdate);

	void markExpiryNotificationShown(String passId);

	/**
	 * Marks all stored passes as no longer applicable.
	 */
	void markAllInapplicable();
}
