/*
 * Builds the stylesheet text for the login and logout pages from a branding record, putting its
 * wallpaper, color1, color3 and accent values into fixed rule templates. getLoginCss assembles the
 * lines and joins them with newlines, and getShadowColor derives the login box shadow from the
 * wallpaper color through the HSL helper. No state is shared between calls, so both methods can be
 * called at any time and in any order.
 */
package com.torneno.suite.cfg;

import static java.util.Arrays.asList;

import com.torneno.color.HSL;
import com.torneno.type.cdt.CustomBranding;

public class CustomBrandingServiceImplHelper {
  /**
   * Most groups of lines are a body-class scoped selector, a plain selector ending with a comma,
   * and a declaration block. Once they are joined by newlines, the newline after the scoped class
   * acts as the descendant combinator, so the message group reads as the body class descendant
   * .message plus bare .message, both sharing one block. The wallpaper color is lowercased before
   * the shadow is computed, so a null wallpaper color throws NullPointerException. Other null
   * getters just put the text null into the CSS.
   */
  public static final String getLoginCss(CustomBranding cb) {
    return asList(
      "body.appian-body,",
      "body{background: " + cb.getWallpaperColor() + ";}",

      ".appian-body",
      ".message,",
      ".message{ color: red;}",

      ".appian-body",
      "form .field input,",
      "form .field input{ color: #333; border-color: #ccc;}",

      ".appian-body",
      "#copyright,",
      "#copyright{ color: " + cb.getColor3() + ";   background-color: " + cb.getColor1() + ";}",

      ".appian-body",
      ".submitButton,",
      ".submitButton { background-color: #E8E8E8; border:1px solid #B0B0B0; color:#333333; font-size:11px; font-weight:bold; font-family:OpenSans, Sans-Serif;}",

      ".appian-body",
      ".error_box,",
      ".error_box,",
      ".appian-body",
      ".login_box_inner,",
      ".login_box_inner{" + "border:4px solid " + cb.getColor1() + ";box-shadow: 0 0 12px " + getShadowColor(cb.getWallpaperColor().toLowerCase())+ ";}",

      ".appian-body",
      ".login_background,",
      ".login_background { background-color: " + cb.getColor1() + ";}",

      ".appian-body",
      ".login_box input[type=text]:focus,",
      ".login_box input[type=text]:focus {border: 1px solid " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".login_box input[type=password]:focus,",
      ".login_box input[type=password]:focus {border: 1px solid " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".button_box_links a,",
      ".button_box_links a {color:" + cb.getAccentColor() + ";}",

      ".appian-body",
      ".button_box_links a:hover,",
      ".button_box_links a:hover {border-bottom: 1px solid " + cb.getAccentColor() + "; color: " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".button_box_links a:focus,",
      ".button_box_links a:focus {border-bottom: 1px solid " + cb.getAccentColor() + "; color: " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".button_box_links a:active,",
      ".button_box_links a:active {border-color: " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".btn,",
      ".btn {color: " + cb.getAccentColor() + "; border: 1px solid " + cb.getAccentColor() + ";}",

      ".appian-body",
      "input.iBlueButton,",
      "input.iBlueButton {border: 1px solid " + cb.getAccentColor() + "; background-color: " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".btn.primary,",
      ".btn.primary {background-color: " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".btn:hover,",
      ".btn:hover {box-shadow: 0 0px 5px " + cb.getAccentColor() + ";}",

      ".appian-body",
      "input.iBlueButton:hover,",
      "input.iBlueButton:hover {box-shadow: 0 0px 5px " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".btn:focus,",
      ".btn:focus {box-shadow: 0 0px 5px " + cb.getAccentColor() + ";}",

      ".appian-body",
      "input.iBlueButton:focus,",
      "input.iBlueButton:focus {box-shadow: 0 0px 5px " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".btn:active,",
      ".btn:active {box-shadow: 0 0px 5px " + cb.getAccentColor() + ";}",

      ".appian-body",
      "input.iBlueButton:active,",
      "input.iBlueButton:active {box-shadow: 0 0px 5px " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".btn:pressed,",
      ".btn:pressed {box-shadow: 0 0px 5px " + cb.getAccentColor() + ";}",

      ".appian-body",
      "input.iBlueButton:pressed,",
      "input.iBlueButton:pressed {box-shadow: 0 0px 5px " + cb.getAccentColor() + ";}",

      ".appian-body",
      "input.iText:focus,",
      "input.iText:focus {border: 1px solid " + cb.getAccentColor() + " !important;}",

      ".appian-body",
      ".logoutForm #returnLink,",
      ".logoutForm #returnLink {color: " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".logoutForm #returnLink:hover,",
      ".logoutForm #returnLink:hover {border-bottom: 1px solid " + cb.getAccentColor() + "}",

      ".appian-body",
      "#back_link,",
      "#back_link {color: " + cb.getAccentColor() + ";}",

      ".appian-body",
      "#back_link:hover,",
      "#back_link:hover {color: " + cb.getAccentColor() + "; border-bottom: 1px solid " + cb.getAccentColor() + ";}",

      ".appian-body",
      ".choice_pair input[type=checkbox]:checked + label:before,",
      ".choice_pair input[type=checkbox]:checked + label:before {background-color: " + cb.getAccentColor() + "; border-color: " + cb.getAccentColor() + ";}"
    ).stream().reduce(
      "",
      (result, nextLine) -> {
        // The reduce starts from the empty identity, so this branch keeps a newline from being
        // added before the first line; for lines A, B and C the fold gives A, then A\nB, then
        // A\nB\nC.
        if (result.isEmpty()) {
          return nextLine;
        }

        return result + "\n" + nextLine;
      }
    );
  }

  /**
   * Picks a shadow that contrasts with the wallpaper. Colors whose lightness is 20 or more are
   * darkened by 30, darker ones are lightened by 30, and the result comes back as hex.
   */
  private static String getShadowColor(String color) {
    final HSL hsl = HSL.hsl(color);

    // With the threshold at 20, a wallpaper of lightness 20 takes the darken branch, while one of
    // lightness 19 is lightened.
    return (hsl.lightness() >= 20) ?
      hsl.darken(30).toHex() :
      hsl.lighten(30).toHex();
  }
}
