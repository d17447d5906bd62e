package unnamed;

/**
 * Type of ActionItem.FACTORY.
 */
interface ActionFactory {
}
