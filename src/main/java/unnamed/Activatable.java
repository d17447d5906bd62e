package unnamed;

public interface Activatable {

    /**
     * Reports whether the object is active.
     */
    boolean isActive();

    boolean setActive(boolean active);
}
