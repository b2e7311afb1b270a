package cip.appmenu;

/**
 * The top model of the accessibility application.
 *
 */
public class AccessibilityModel extends AbstractAccessibilityModel {

}
