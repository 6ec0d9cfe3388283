// Stand-in for MagicIndicator's tab title type (not served).
package n3;

public interface TitleView {
}
