/*
 * Collects field values for a Pass, and build passes the builder to the Pass constructor, which
 * copies them. Only id is fixed at construction; every other field starts null. Each field is set
 * either directly through its public field or through a with method that boxes a primitive and
 * returns the builder for chaining. Nothing is validated here; PassDatabase.savePass enforces
 * which values must be present before a row is written.
 */
package unnamed;

/** Builder for Pass object. */
public final class PassBuilder {
    /**
     * Fixed at construction and used by PassDatabase as the row key for updates.
     */
    final String  id;
    Boolean applicable = null;
    public String  name = null;
    public String  zoneId = null;
    public String  zoneName = null;
    /** NULL if unlimited. */
    public Long    dataLimit = null;
    public Long    bytesUsed = null;
    Long    validFrom = null;
    Long    validUntil = null;
    Long    activatedAt = null;
    Integer priority = null;
    public PassType type = null;
    public SsdStage stage = null;
    Long    expiredAt = null;
    ExpiryReason   expiryReason = null;
    Boolean        expiryNotificationShown = null;
    Boolean        stageChangeShown = null;
    public Integer ratingPrice = null;
    public String  ratingUnit = null;
    public Integer totalCharge = null;
    public Boolean prepaid = null;
    public Integer costLimit = null;
    public Integer nextCostLimit = null;
    /** Whether the pass is purchased. */
    public Boolean purchased = null;


    /**
     * The package-private fields, such as applicable, can be set from outside the package only
     * through these with methods.
     */
    public final PassBuilder withApplicable(boolean applicable) {
        this.applicable = applicable;
        return this;
    }


    public final PassBuilder withValidFrom(long validFrom) {
        this.validFrom = validFrom;
        return this;
    }


    public final PassBuilder withValidUntil(long validUntil) {
        this.validUntil = validUntil;
        return this;
    }


    public final PassBuilder withActivatedAt(long activatedAt) {
        this.activatedAt = activatedAt;
        return this;
    }


    public final PassBuilder withPriority(int priority) {
        this.priority = priority;
        return this;
    }


    /** Whether the expiry notification has been shown to the user. */
    public final PassBuilder withExpiryNotificationShown(boolean expiryNotificationShown) {
        this.expiryNotificationShown = expiryNotificationShown;
        return this;
    }


    public final PassBuilder withStageChangeShown(boolean stageChangeShown) {
        this.stageChangeShown = stageChangeShown;
        return this;
    }


    /** Specifies how the validity period of the pass is determined. */
    public ValidityPeriod validityPeriod = null;


    /**
     * A null id is accepted here, but savePass later fails with a missing-key error for it.
     */
    public PassBuilder(String id) {
        this.id = id;
    }


    /**
     * Each call makes a new Pass from the values at that moment, so one builder can produce
     * several passes.
     */
    public final Pass build() {
        return new Pass(this);
    }
}
