package cip.setg;

/**
 * Contains all of the administrator specific preference settings.
 */

public class Settings
    extends AbstractSettings {

}
