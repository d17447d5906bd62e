package unnamed;

import java.util.List;

/** Stores passes and sessions. */
public interface PassStore {

	/**
	 * Lifecycle hooks; the interface itself imposes no order between start, stop and the other
	 * calls.
	 */
	void start();

	void stop();

	boolean isAvailable();

	void reset();

	boolean isRegistered();

	String getId();

	String getToken();

	int getMaxRetries();

	int getRetryCount();

	int getTotalCount();

	PassLogicState getState();

	boolean isActive();

	Pass getActivePass();

	/**
	 * Deletes the passes that expired before the given timestamp and returns how many were deleted.
	 */
	int countPassesSince(long timestamp);

	List getSessions();

	List getPendingSessions();

	List getPasses();

	boolean hasPasses();

	Pass getFirstPass();

	void saveSession(PassUpdate session);

	void removeSession(String id);

	void savePass(PassStatusUpdate pass);

	void removePass(String id);

	/**
	 * A second clearing operation alongside reset.
	 */
	void clear2();
}
