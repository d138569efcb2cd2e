/* Stand-in for the guide-overlay library's Gravity, which no registry here serves. */
package smartdevelop.ir.eram.showcaseviewlib.config;

/** Where a GuideView puts its text: auto, below the target in the upper half, else above it. */
public enum Gravity {
    /**
     * Only auto is declared in this stub, unlike the library's Gravity, which has further values.
     */
    auto
}
