// Stands in for NewbieGuide's Controller (com.app.hubert.guide, not served here): the guide being
// shown, handed to the guide's listener.
package com.app.hubert.guide.core;

public class Controller {
}
