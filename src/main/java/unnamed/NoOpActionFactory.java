/*
 * Empty ActionFactory implementation, held as ActionItem.FACTORY.
 */
package unnamed;

final class NoOpActionFactory implements ActionFactory {
}
