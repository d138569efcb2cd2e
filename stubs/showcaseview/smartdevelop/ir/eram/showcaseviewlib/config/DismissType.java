/* Stand-in for the guide-overlay library's DismissType, which no registry here serves. */
package smartdevelop.ir.eram.showcaseviewlib.config;

/** How a GuideView is dismissed: anywhere, by a touch anywhere on it. */
public enum DismissType {
    /**
     * Only anywhere is declared in this stub, unlike the library's enum, which has further values.
     */
    anywhere
}
