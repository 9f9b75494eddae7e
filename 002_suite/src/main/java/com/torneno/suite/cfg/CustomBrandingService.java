/*
 * Supplies the assembled branding values and string identifiers for the logo and favicon images.
 */
package com.torneno.suite.cfg;

import com.torneno.type.cdt.CustomBranding;

public interface CustomBrandingService {
  String logoIdentifier();
  String faviconIdentifier();
  CustomBranding getCustomBranding();
}
