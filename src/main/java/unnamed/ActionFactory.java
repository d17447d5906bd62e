package unnamed;

/**
 * Creates notification actions; ActionItem.FACTORY is one.
 */
interface ActionFactory {
}
