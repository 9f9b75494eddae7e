package com.torneno.suite.cfg;

/**
 * Parses or builds feature value(s)
*/
final public class Features {
  public static final String REQUEST_HEADER_KEY = "X-Appian-Features-Extended";

  public static final String LEGACY_REQUEST_HEADER_KEY = "X-Appian-Features";

  /**
   * Bitmask of features that is parseable and stringifyable.
   */
  public static enum Feature {
    /**
     * Signals that no features are active. Opposite of {@link #ALL_FEATURES}.
     */
    NO_FEATURES(0, true),

    /**
     * Signals that all features are active for the single request. It is for
     * internal use only and is meant for when the user does not know the
     * feature.
     */
    ALL_FEATURES(1),

    /** Indicates that the parser should support SAIL forms */
    SAIL_FORMS(2),

    /** Indicates that the parser should support task preview */
    TASK_PREVIEW(3),

    /** Indicates that the parser should support Record News */
    RECORD_NEWS(4),

    /** Indicates that the parser should support implicit systypes as namespaces */
    IMPLICIT_SYSTYPE_NAMESPACE(5),

    /** Indicates that the parser should support offline */
    OFFLINE(6),

    /** Indicates that the parser should support partial rendering */
    PARTIAL_RENDERING(7),

    /**
     * Indicates that the partial rendering filter should
     * short-circuit a request.
     */
    SHORT_CIRCUIT_PARTIAL_RENDERING(8, true),

    /** Indicates that the parser should support REST redirect */
    REST_REDIRECT(9),

    /**
     * Indicates that the multipart REST endpoints should provide a compact URI
     * for linked resources.
     * @deprecated See {@link #RELATIVE_URI_TEMPLATES}.
     */
    @Deprecated COMPACT_URI_TEMPLATES(10),

    /**
     * Indicates that the SAIL parser should support react client
     */
    REACT_CLIENT(11, true),

    /**
     * Indicates that the SAIL parser should support doing inline task controls
     * instead of requiring a Submit button and a Recall button
     */
    INLINE_TASK_CONTROLS(12),

    /**
     * Indicates the multipart REST endpoints should use a relative URI
     * template instead of a full URL.
     * @deprecated See {@link #BODY_URI_TEMPLATES}.
     */
    @Deprecated RELATIVE_URI_TEMPLATES(13),

    /**
     * Indicates that REST links within the multipart bodies will be encoded as
     * URI templates.
     * @deprecated
     */
    @Deprecated BODY_URI_TEMPLATES(14),

    /**
     * Indicates that the record tag field value should have a fully qualified
     * URI and not just the single part prefix format.
     */
    TWO_PART_RECORD_TAG_URI(15),

    /** Indicates that the grid parser should support nested columns */
    NESTED_COLUMNS(16),

    /**
     * Indicates that the grid parser should support the ability for record
     * filters to accept one or more parameters
     */
    MULTI_SELECT_RECORD_FILTERS(17),

    /** Indicates that the SAIL parser should support the richtext positive/negative styles */
    POSITIVE_NEGATIVE_RICH_TEXT(18),

    /** Indicates that the SAIL parser should support the richtext medium and large style */
    MEDIUM_LARGE_RICH_TEXT(19),

    /** Indicates that the server should support returning the box layout DTO */
    BOX_LAYOUT(20),

    /** Indicates that the server should support client side image cropping */
    IMAGE_CROPPING(21),

    /** Indicates that the server should support labels positioned beside the widgets */
    JUSTIFIED_LABEL_POSITION(22),

    /** Indicates that the server should support data exports */
    DATA_EXPORT(23),

    /** Indicates that the server should support site record news */
    SITE_RECORD_NEWS(24),

    /** Indicates that the server should support start process links */
    START_PROCESS_LINK(25),

    /** Indicates that the server should support report links */
    REPORT_LINK(26),

    /** Indicates that the server should support updated images for interfaces 2.0 */
    IMAGES_INTERFACES_2(27),

    /** Indicates that the server should support the side by side layout */
    SIDE_BY_SIDE_LAYOUT(28),

    /** Indicates that the server should support readonly web content components */
    WCC_READ_ONLY(29),

    /** Indicates that the server should support readwrite web content components */
    WCC_READ_WRITE(30),

    /** Indicates that the server should support the icon widget */
    ICON_WIDGET(31),

    /** Indicates that the server should support new rich text accent style */
    RICH_TEXT_ACCENT_STYLE(32),

    /** Indicates that the server should support new rui-based task form layout */
    TASK_FORM_LAYOUT(33),

    /** Indicates that the server should support displaying the record chrome */
    RECORD_CHROME(34),

    /** Indicates that the server should support the new billboard layout */
    BILLBOARD_LAYOUT(35),

    /** Indicates that the server should support using the new record list feed item dto
     * layout.
     */
    RECORD_LIST_FEED_ITEM_DTO(36),

    /**
     * Indicates that the server should support using the new record news field, which is
     * a field with a dynamic list of associated news entries.
     */
    RECORD_NEWS_FIELD(37),

    /**
     * Indicates that the server should support modern record types list widget and
     * responses.
     */
    MODERN_RECORD_TYPES_LIST(38),

    /** Indicates that the server should support the new card layout */
    CARD_LAYOUT(39),

    /** Indicates that the server should support the new grid row selection calls */
    GRID_ROW_SELECTION(40),

    /** Indicates that the server should return formatted strings using the browser's locale during partial rendering. */
    USE_CLIENT_LOCALE(41),

    /** Indicates that the server should return rui-based RecordUi expressions instead of remapped old record uis. */
    USE_MULTIPART_RECORD_UIS(42),

    /** Indicates that the server should support the news entry layout */
    NEWS_ENTRY_LAYOUT(43),

    /** Indicates that the server should return the new document viewer layout */
    DOCUMENT_VIEWER_LAYOUT(44),

    /** Indicates that the server should always add the record type to actions' contexts, even if they are global record only or shared */
    ALWAYS_ADD_RECORD_TYPE_INFORMATION(45),

    /** Indicates that the server should support news subscription settings. */
    NEWS_SUBSCRIPTION_SETTINGS(46),

    /**
     * Indicates the server should recognize certified customer sail.
     */
    CERTIFIED_SAIL_EXTENSION(47),

    /**
     * Indicates the server should send filter layout dtos.
     */
    FILTERS_LAYOUT(48),

    /**
     * Indicates the server should support record action lists with record actions as links
     */
    RECORD_LIST_ACTION_LINK(49),

    /**
     * Indicates the server should send evolved billboard layout dtos.
     */
    EVOLVED_BILLBOARD_LAYOUT(50),

    /**
     * Indicates the server should understand and can use data submission location.
     */
    SUBMISSION_LOCATION(51),

    /**
     * Indicates the server should send evolved gridfield layout dtos.
     */
    EVOLVED_GRIDFIELD(52),

    /** Indicates that the server should support the new column widths */
    NEW_COLUMN_WIDTHS(53),

    /** Indicates that the server should support new sizes for rich text */
    NEW_RICH_TEXT_SIZES(54),

    /** Indicates that the server should support the gauge field component */
    GAUGE_FIELD(55),

    /**
     * Indicates that the server should support the tag field component
     */
    TAG_FIELD(56),

    /**
     * Indicates that the server should support flush record headers
     */
    FLUSH_RECORD_HEADERS(57),
    /**
     * Feature to make billboard overlays less opaque
     */
    LESS_OPAQUE_BILLBOARD_OVERLAYS(58),

    /**
     * Feature to support authentication in an in-app browser
     */
    IN_APP_BROWSER_AUTH(59),

    /**
     * Feature to support users saving multiple user filters.
     */
    MULTIPLE_SAVE_USER_FILTERS(60),

    /**
     * Feature to support displaying grid record actions with their own specific type
     */
    RECORD_ACTION_COMPONENT(61),

    /**
     * Feature to ensure that Task IDs are opaque
     */
    OPAQUE_TASK_ID(62),

    /**
     * Feature to support the use of ProgressBarField within GridField
    */
    PROGRESS_BAR_IN_GRIDFIELD(63),

    /**
     * Feature to support using non-string values in context
     */
    NON_STRING_CONTEXT(64),

    /**
     * Feature to support the disc widget
     */
    DISC_WIDGET(65),

    /**
     * Indicates that the server will send along the custom rich text size.
     */
    CUSTOM_RICH_TEXT_SIZES(66),

    /**
     * Feature to support using record headers within GridField
     */
    RECORD_HEADER_IN_GRIDFIELD(67),

    /**
     * Feature to support the ChartConfig pie chart legend options
     */
    PIE_CHART_LEGENDS(68),

    /**
     * Feature to support using the responsive function in SAIL
     */
    RESPONSIVE_FUNCTION(69),

    /**
     * Feature to support the new dynamic offline architecture
     */
    DYNAMIC_OFFLINE(70),

    /**
     * Feature to support the signature widget
     */
    SIGNATURE_WIDGET(71),

    /**
     * Feature to support the increased size of the card/divider section for billboard layout
     */
    NEW_CARD_BILLBOARD_HEIGHTS(72),

    /**
     * Feature to support Xray
     */
    SITE_XRAY(73),

    /**
     * Feature to support fixed site header
     */
    FIXED_HEADER(74),

    /**
     * Feature to support header content footer layout
     */
    HEADER_CONTENT_FOOTER_LAYOUT(75),

    /**
     * Feature to support more than 5 site pages
     */
    MORE_THAN_5_SITE_PAGES(76),

    /**
     * Feature to support site page groups
     */
    SITE_PAGE_GROUPS(77),

    /**
     * Feature to support the HorizontalLine widget
     */
    HORIZONTAL_LINE(78),

    /**
     * Feature to support new image sizes for interfaces2 and record cards
     */
    ADDITIONAL_IMAGE_SIZES(79),

    /**
     * Indicates whether button colors are supported
     */
    BUTTON_COLOR(80),

    /**
     * Feature to support new syntax to evaluate securityness of exprs on demand
     */
    EVALUATE_SECURITY_ONDEMAND(81),

    /**
     * Indicates whether to support pane layouts
     */
    PANE_LAYOUT(82),

    /**
     * Indicates whether async grids are supported.
     */
    ASYNC_GRIDS(83),

    /**
     * Indicates whether the EVENT_COLLAB_STEF component can be included.
     */
    EVENT_COLLAB_STEF_COMPONENT(84),

    /**
     * Indicates that the client supports no content responses.
     */
    NO_CONTENT_RESPONSE(85),

    /**
     * Indicates that the client is able to make use of filtered and nested filtered functions in grid fields
     */
    ASYNC_GRID_FILTERS(86),

    /**
     * Indicates that the client supports async evaluation
     */
    ASYNC_EVAL(87),

    /**
     * Feature to support the new card group layouts
     */
    CARD_GROUP_LAYOUT(88),

    /**
     * Indicates that client can make use of offline batched requests optimizations
     */
    OFFLINE_BATCHED_REQUESTS_OPTIMIZATION(89),

    /**
     * Indicates that the server should support getting theme data from bootstrapping response
     */
    THEME_DATA_IN_SESSION_BOOTSTRAP(90, true),

    /**
     * Indicates that the server should support the loading state widget (with context variable)
     */
    LOADING_STATE_WIDGET(91),

    /**
     * Indicates that the server should support the heading field
     */
    HEADING_FIELD(92),

    /**
     * Indicates that the server should support the ability for users to indicate strikethrough content in rich text fields
     */
    RICH_TEXT_STRIKETHROUGH(93),

    /**
     * Indicates that the server should support the ability for users to safely have Svg content in Image Docs
     */
    SAFE_IMAGE_SVG(94),

    /**
     * Indicates that the client has added support for process portal rendering as interface
     * when the internal task form is determined to contain unsupported items.
     */
    PORTAL_INTERFACE_RENDER(95, true),

    /**
     * Indicates that the client supports interfaces in the dynamic offline architecture.
     */
    DYNAMIC_OFFLINE_INTERFACES(96),

    /**
     * Indicates that the client supports drag and drop actions for the editable grid
     */
    EDITABLE_GRID_DND(97),

    /**
     * Indicates that the client supports file upload signature validation
     */
    FILE_UPLOAD_SIGNATURE_VALIDATION(98),

    /**
     * Indicates that the client is supporting nested interfaces feature in dynamic (identity-based) offline architecture
     */
    OFFLINE_NESTED_INTERFACES(99),

    /**
     * Feature to allow form background color
     */
    FORM_BACKGROUND_COLOR(100),

    /**
     * Feature to allow form header templates
     */
    FORM_HEADER_TEMPLATES(101),

    /**
     * Separates the expand icon and the select action for list navigation
     */
    NAV_LAYOUT_EXPAND_SELECT_SEPARATION(102),

    /**
     * Each bit index is the position a client writes into the hex feature string. An index already
     * in use must never be renumbered or given to another constant, and deprecated constants keep
     * theirs. Both parse and the builder size their arrays by Feature.values().length but index
     * them by bitIndex, so every index must stay below the number of constants. Today the indexes
     * run 0 to 102 across 103 constants, in declaration order.
     */
    ;

    /**
     * @return equivalent position of this feature in a bit mask
     */
    private int getBitIndex() {
      // This is used directly as an array index, so it must stay non-negative and below
      // Feature.values().length.
      return bitIndex;
    }

    /**
     * @return whether this feature is unaffected by the ALL_FEATURES indicator
     */
    private boolean isUnaffectedByAllFeaturesFlag() {
      return unaffectedByAllFeaturesFlag;
    }

    /** The position of this feature in a bit mask */
    private final int bitIndex;

    /**
     * When true, supports reports only this feature's own bit and ignores ALL_FEATURES.
     */
    private final boolean unaffectedByAllFeaturesFlag;

    /**
     * Used to explicitly set the bit to represent this feature.
     */
    private Feature(int bitIndex) {
      // Features declared with only an index follow the ALL_FEATURES bit.
      this(bitIndex, false);
    }

    /**
     * Used to explicitly set the bit to represent this feature.
     *
     * @param bitIndex the index of to which bit should represent this feature
     * @param unaffectedByAllFeaturesFlag true indicates that the value returned by calls to
     *     <code>#supports(Feature)</code> for this feature will not be affected by the ALL_FEATURES flag.
     */
    private Feature(int bitIndex, boolean unaffectedByAllFeaturesFlag) {
      this.bitIndex = bitIndex;
      this.unaffectedByAllFeaturesFlag = unaffectedByAllFeaturesFlag;
    }
  };

  /** Create a new builder instance */
  public static Builder builder() {
    // Each call returns a fresh builder with its own array, so builders never affect one another.
    return new Builder();
  }

  /**
   * Parses a feature string into a feature instance. Each hexadecimal
   * character of the string encodes four feature bits, the last character
   * holding the lowest bits.
   *
   * The easiest way to generate a feature bit-mask is to use {@link Builder}.
   *
   * If the string is {@code null}, empty or not hexadecimal, no features are supported.
   */
  public static Features parse(String featureSet) {
    // Each character is read where hexadecimal value represents the
    // bit mask from highest features to lowest
    if (featureSet == null || featureSet.isEmpty()) {
      // Null or empty input gets a zero-length array instead of a full-length one, so supports
      // answers false for every feature.
      return new Features(new boolean[0]);
    }

    // This counter runs across all characters, so the rightmost character fills bits 0 to 3, the
    // next one bits 4 to 7, and so on.
    int featureBitIndex = 0;
    // The array is sized to the number of constants. Bits a longer string sets beyond that are
    // ignored, and the string still parses.
    boolean[] features = new boolean[Feature.values().length];
    try {
      // Characters are read from last to first, because the last character holds the lowest bits.
      for (int i = featureSet.length() - 1; i >= 0 ; i--) {
        // Each character is parsed on its own in base 16, giving 0 to 15. A character that is not
        // a hex digit, including a lone sign, throws NumberFormatException. Characters to the left
        // of the last known bit are still parsed, so a bad character anywhere discards the whole
        // set. Example: "6" is 0110, which turns on bits 1 and 2, ALL_FEATURES and SAIL_FORMS.
        int partialFeatureSet = Integer.parseInt(featureSet.substring(i, i + 1), 16);

        // 4 bits for every character
        for (int bit = 0; bit < 4 && featureBitIndex < features.length; bit++, featureBitIndex++) {
          // 1 << y will produce a mask starting from the right. 00001 or
          // 00010 and so on
          features[featureBitIndex] = (partialFeatureSet & (1 << bit)) > 0;
        }
      }
    } catch (NumberFormatException e) {
      // Any bad character drops the whole set; bits already read from other characters are not
      // kept.
      return new Features(new boolean[0]);
    }

    // A parsed set always has one entry per constant, even when the string is shorter. Bits the
    // string does not reach stay false.
    return new Features(features);
  }

  /**
   * @return true if {@link Feature#SAIL_FORMS} is supported
   */
  public boolean supportsSailForms() {
    return supports(Feature.SAIL_FORMS);
  }

  /**
   * @return true if {@link Feature#TASK_PREVIEW} is supported
   */
  public boolean supportsTaskPreview() {
    return supports(Feature.TASK_PREVIEW);
  }

  /**
   * @return true if {@link Feature#RECORD_NEWS} is supported
   */
  public boolean supportsRecordNews() {
    return supports(Feature.RECORD_NEWS);
  }

  /**
   * @return true if {@link Feature#IMPLICIT_SYSTYPE_NAMESPACE} is supported
   */
  public boolean supportsImplicitSystypeNamespace() {
    return supports(Feature.IMPLICIT_SYSTYPE_NAMESPACE);
  }

  /**
   * @return {@code true} if offline features are supported, {@code false} otherwise.
   */
  public boolean supportsOffline() {
    return supports(Feature.OFFLINE);
  }

  /**
   * @return {@code true} if {@link Feature#PARTIAL_RENDERING} is supported,
   *         {@code false} otherwise.
   */
  public boolean supportsPartialRendering() {
    return supports(Feature.PARTIAL_RENDERING);
  }

  /**
   * @return {@code true} if {@link Feature#SHORT_CIRCUIT_PARTIAL_RENDERING} is supported,
   *         {@code false} otherwise.
   */
  public boolean supportsShortCircuitedPartialRendering() {
    return supports(Feature.SHORT_CIRCUIT_PARTIAL_RENDERING);
  }

  /**
   * @return {@code true} if {@link Feature#REST_REDIRECT} is supported,
   *         {@code false} otherwise
   */
  public boolean supportsRestRedirect() {
    return supports(Feature.REST_REDIRECT);
  }

  /**
   * @return {@code true} if {@link Feature#REACT_CLIENT} is supported,
   *       {@code false} otherwise
   */
  public boolean supportsReactClient() {
    return supports(Feature.REACT_CLIENT);
  }

  /**
   * @return {@code true} if {@link Feature#INLINE_TASK_CONTROLS} is supported,
   *      {@code false} otherwise
   */
  public boolean supportsInlineTaskControls() {
    return supports(Feature.INLINE_TASK_CONTROLS);
  }

  /**
   * @return {@code true} if {@link Feature#TWO_PART_RECORD_TAG_URI} is supported,
   *         {@code false} otherwise.
   */
  public boolean supportsTwoPartRecordTagUri() {
    return supports(Feature.TWO_PART_RECORD_TAG_URI);
  }

  /**
   * @return {@code true} if {@link Feature#NESTED_COLUMNS} is supported,
   *         {@code false} otherwise.
   */
  public boolean supportsNestedColumns() {
    return supports(Feature.NESTED_COLUMNS);
  }

  /**
   * @return {@code true} if {@link Feature#MULTI_SELECT_RECORD_FILTERS} is supported,
   *         {@code false} otherwise.
   */
  public boolean supportsMultiSelectRecordFilters() {
    return supports(Feature.MULTI_SELECT_RECORD_FILTERS);
  }

  /**
   * @return {@code true} if {@link Feature#POSITIVE_NEGATIVE_RICH_TEXT} is supported,
   *         {@code false} otherwise.
   */
  public boolean supportsPositiveNegativeRichText() {
    return supports(Feature.POSITIVE_NEGATIVE_RICH_TEXT);
  }

  /**
   * @return {@code true} if {@link Feature#MEDIUM_LARGE_RICH_TEXT} is supported,
   *         {@code false} otherwise.
   */
  public boolean supportsMediumLargeRichText() {
    return supports(Feature.MEDIUM_LARGE_RICH_TEXT);
  }

  /**
   * @return {@code true} if {@link Feature#BOX_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsBoxLayout() {
    return supports(Feature.BOX_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#IMAGE_CROPPING} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsImageCropping() {
    return supports(Feature.IMAGE_CROPPING);
  }

  /**
   * @return {@code true} if {@link Feature#JUSTIFIED_LABEL_POSITION} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsJustifiedLabelPosition() {
    return supports(Feature.JUSTIFIED_LABEL_POSITION);
  }

  /**
   * @return {@code true} if {@link Feature#DATA_EXPORT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsDataExport() {
    return supports(Feature.DATA_EXPORT);
  }

  /**
   * @return {@code true} if {@link Feature#SITE_RECORD_NEWS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsSiteRecordNews() {
    return supports(Feature.SITE_RECORD_NEWS);
  }

  /**
   * @return {@code true} if {@link Feature#START_PROCESS_LINK} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsStartProcessLink() {
    return supports(Feature.START_PROCESS_LINK);
  }

  /**
   * @return {@code true} if {@link Feature#REPORT_LINK} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsReportLink() {
    return supports(Feature.REPORT_LINK);
  }

  /**
   * @return {@code true} if {@link Feature#IMAGES_INTERFACES_2} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsImagesInterfaces2() {
    return supports(Feature.IMAGES_INTERFACES_2);
  }

  /**
   * @return {@code true} if {@link Feature#SIDE_BY_SIDE_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsSideBySideLayout() {
    return supports(Feature.SIDE_BY_SIDE_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#WCC_READ_ONLY} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsWebContentComponentReadOnly() {
    return supports(Feature.WCC_READ_ONLY);
  }

  /**
   * @return {@code true} if {@link Feature#WCC_READ_WRITE} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsWebContentComponentReadWrite() {
    return supports(Feature.WCC_READ_WRITE);
  }

  /**
   * @return {@code true} if {@link Feature#ICON_WIDGET} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsIconWidget() {
    return supports(Feature.ICON_WIDGET);
  }

  /**
   * @return {@code true} if {@link Feature#RICH_TEXT_ACCENT_STYLE} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsRichTextAccentStyle() {
    return supports(Feature.RICH_TEXT_ACCENT_STYLE);
  }

  /**
   * @return {@code true} if {@link Feature#TASK_FORM_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsTaskFormLayout() {
    return supports(Feature.TASK_FORM_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#RECORD_CHROME} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsRecordChrome() {
    return supports(Feature.RECORD_CHROME);
  }

  /**
   * @return {@code true} if {@link Feature#BILLBOARD_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsBillboardLayout() {
    return supports(Feature.BILLBOARD_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#RECORD_LIST_FEED_ITEM_DTO} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsRecordListFeedItemDto() {
    return supports(Feature.RECORD_LIST_FEED_ITEM_DTO);
  }

  /**
   * @return {@code true} if {@link Feature#RECORD_NEWS_FIELD} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsRecordNewsField() {
    return supports(Feature.RECORD_NEWS_FIELD);
  }

  /**
   * @return {@code true} if {@link Feature#MODERN_RECORD_TYPES_LIST} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsModernRecordTypesList() {
    return supports(Feature.MODERN_RECORD_TYPES_LIST);
  }

  /**
   * @return {@code true} if {@link Feature#CARD_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsCardLayout() {
    return supports(Feature.CARD_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#GRID_ROW_SELECTION} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsGridRowSelection() {
    return supports(Feature.GRID_ROW_SELECTION);
  }

  /**
   * @return {@code true} if {@link Feature#USE_CLIENT_LOCALE} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsUseClientLocale() {
    return supports(Feature.USE_CLIENT_LOCALE);
  }

  /**
   * @return {@code true} if {@link Feature#USE_MULTIPART_RECORD_UIS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsUseMultipartRecordUis() {
    return supports(Feature.USE_MULTIPART_RECORD_UIS);
  }

  /**
   * @return {@code true} if {@link Feature#NEWS_ENTRY_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsNewsEntryLayout() {
    return supports(Feature.NEWS_ENTRY_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#DOCUMENT_VIEWER_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsDocumentViewerLayout() {
    return supports(Feature.DOCUMENT_VIEWER_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#ALWAYS_ADD_RECORD_TYPE_INFORMATION} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsAlwaysAddRecordTypeInformation() {
    return supports(Feature.ALWAYS_ADD_RECORD_TYPE_INFORMATION);
  }

  /**
   * @return {@code true} if {@link Feature#NEWS_SUBSCRIPTION_SETTINGS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsNewsSubscriptionSettings() {
    return supports(Feature.NEWS_SUBSCRIPTION_SETTINGS);
  }

  /**
   * @return {@code true} if {@link Feature#CERTIFIED_SAIL_EXTENSION} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsCertifiedSailExtension() {
    return supports(Feature.CERTIFIED_SAIL_EXTENSION);
  }

  /**
   * @return {@code true} if {@link Feature#FILTERS_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsFiltersLayout() {
    return supports(Feature.FILTERS_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#RECORD_LIST_ACTION_LINK} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsRecordListActionLink() {
    return supports(Feature.RECORD_LIST_ACTION_LINK);
  }

  /**
   * @return {@code true} if {@link Feature#EVOLVED_BILLBOARD_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsEvolvedBillboardLayout() {
    return supports(Feature.EVOLVED_BILLBOARD_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#SUBMISSION_LOCATION} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsSubmissionLocation() {
    return supports(Feature.SUBMISSION_LOCATION);
  }

  /**
   * @return {@code true} if {@link Feature#EVOLVED_GRIDFIELD} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsEvolvedGridField() {
    return supports(Feature.EVOLVED_GRIDFIELD);
  }

  /**
   * @return {@code true} if {@link Feature#NEW_COLUMN_WIDTHS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsNewColumnWidths() {
    return supports(Feature.NEW_COLUMN_WIDTHS);
  }

  /**
   * @return {@code true} if {@link Feature#NEW_RICH_TEXT_SIZES} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsNewRichTextSizes() {
    return supports(Feature.NEW_RICH_TEXT_SIZES);
  }

  /**
   * @return {@code true} if {@link Feature#GAUGE_FIELD} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsGaugeField() {
    return supports(Feature.GAUGE_FIELD);
  }

  /**
   * @return {@code true} if {@link Feature#TAG_FIELD} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsTagField() {
    return supports(Feature.TAG_FIELD);
  }

  /**
   * @return {@code true} if {@link Feature#FLUSH_RECORD_HEADERS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsFlushRecordHeaders() {
    return supports(Feature.FLUSH_RECORD_HEADERS);
  }

  /**
   * @return {@code true} if {@link Feature#LESS_OPAQUE_BILLBOARD_OVERLAYS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsLessOpaqueBillboardOverlays() {
    return supports(Feature.LESS_OPAQUE_BILLBOARD_OVERLAYS);
  }

  /**
   * @return {@code true} if {@link Feature#IN_APP_BROWSER_AUTH} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsInAppBrowserAuth() {
    return supports(Feature.IN_APP_BROWSER_AUTH);
  }

  /**
   * @return {@code true} if {@link Feature#MULTIPLE_SAVE_USER_FILTERS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsMultipleSaveUserFilters() {
    return supports(Feature.MULTIPLE_SAVE_USER_FILTERS);
  }

  /**
   * @return {@code true} if {@link Feature#RECORD_ACTION_COMPONENT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsRecordActionComponent() {
    return supports(Feature.RECORD_ACTION_COMPONENT);
  }

  /**
   * @return {@code true} if {@link Feature#OPAQUE_TASK_ID} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsOpaqueTaskId() {
    return supports(Feature.OPAQUE_TASK_ID);
  }

  /**
   * @return {@code true} if {@link Feature#PROGRESS_BAR_IN_GRIDFIELD} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsProgressBarInGridField() {
    return supports(Feature.PROGRESS_BAR_IN_GRIDFIELD);
  }

  /**
   * @return {@code true} if {@link Feature#NON_STRING_CONTEXT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsNonStringContext() {
    return supports(Feature.NON_STRING_CONTEXT);
  }

  /**
   * @return {@code true} if {@link Feature#DISC_WIDGET} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsDiscWidget() {
    return supports(Feature.DISC_WIDGET);
  }

  /**
   * @return {@code true} if {@link Feature#CUSTOM_RICH_TEXT_SIZES} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsCustomRichTextSizes() {
    return supports(Feature.CUSTOM_RICH_TEXT_SIZES);
  }

  /**
   * @return {@code true} if {@link Feature#RECORD_HEADER_IN_GRIDFIELD} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsRecordHeaderInGridField() {
    return supports(Feature.RECORD_HEADER_IN_GRIDFIELD);
  }

  /**
   * @return {@code true} if {@link Feature#PIE_CHART_LEGENDS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsPieChartLegends() {
    return supports(Feature.PIE_CHART_LEGENDS);
  }

  /**
   * @return {@code true} if {@link Feature#RESPONSIVE_FUNCTION} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsResponsiveFunction() {
    return supports(Feature.RESPONSIVE_FUNCTION);
  }

  /**
   * @return {@code true} if {@link Feature#DYNAMIC_OFFLINE} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsDynamicOffline() {
    return supports(Feature.DYNAMIC_OFFLINE);
  }

  /**
   * @return {@code true} if {@link Feature#DYNAMIC_OFFLINE_INTERFACES} and {@link Feature#DYNAMIC_OFFLINE} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsDynamicOfflineInterfaces() {
    // Both bits must be set; with the ALL_FEATURES bit on, both checks pass.
    return supportsDynamicOffline() && supports(Feature.DYNAMIC_OFFLINE_INTERFACES);
  }

  /**
   * @return {@code true} if {@link Feature#DYNAMIC_OFFLINE_INTERFACES} and {@link Feature#OFFLINE_NESTED_INTERFACES} are supported,
   *     {@code false} otherwise.
   */
  public boolean supportsDynamicOfflineNestedInterfaces() {
    // This needs all three of DYNAMIC_OFFLINE, DYNAMIC_OFFLINE_INTERFACES and
    // OFFLINE_NESTED_INTERFACES. The builder's dynamicOfflineNestedInterfaces() sets only the
    // last, so the other two must also be added for this to report true.
    return supportsDynamicOfflineInterfaces() && supports(Feature.OFFLINE_NESTED_INTERFACES);
  }

  /**
   * @return {@code true} if {@link Feature#SIGNATURE_WIDGET} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsSignatureWidget() {
    return supports(Feature.SIGNATURE_WIDGET);
  }

  /**
   * @return {@code true} if {@link Feature#NEW_CARD_BILLBOARD_HEIGHTS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsNewCardBillboardHeights() {
    return supports(Feature.NEW_CARD_BILLBOARD_HEIGHTS);
  }

  /**
   * @return {@code true} if {@link Feature#SITE_XRAY} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsSiteXray() {
    return supports(Feature.SITE_XRAY);
  }

  /**
   * @return {@code true} if {@link Feature#FIXED_HEADER} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsFixedHeader() {
    return supports(Feature.FIXED_HEADER);
  }

  /**
   * @return {@code true} if {@link Feature#HEADER_CONTENT_FOOTER_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsHeaderContentFooterLayout() {
    return supports(Feature.HEADER_CONTENT_FOOTER_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#MORE_THAN_5_SITE_PAGES} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsMoreThan5SitePages() {
    return supports(Feature.MORE_THAN_5_SITE_PAGES);
  }

  /**
   * @return {@code true} if {@link Feature#ADDITIONAL_IMAGE_SIZES} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsAdditionalImageSizes() {
    return supports(Feature.ADDITIONAL_IMAGE_SIZES);
  }

  /**
   * @return {@code true} if {@link Feature#EVALUATE_SECURITY_ONDEMAND} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsEvaluateSecurityOndemand() {
    return supports(Feature.EVALUATE_SECURITY_ONDEMAND);
  }

  /**
   * @return {@code true} if {@link Feature#SITE_PAGE_GROUPS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsSitePageGroups() {
    return supports(Feature.SITE_PAGE_GROUPS);
  }

  /**
   * @return {@code true} if {@link Feature#HORIZONTAL_LINE} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsHorizontalLine() {
    return supports(Feature.HORIZONTAL_LINE);
  }

  /**
   * @return {@code true} if {@link Feature#BUTTON_COLOR} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsButtonColor() {
    return supports(Feature.BUTTON_COLOR);
  }

  /**
   * @return {@code true} if {@link Feature#PANE_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsPaneLayout() {
    return supports(Feature.PANE_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#ASYNC_GRIDS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsAsyncGrids() {
    return supports(Feature.ASYNC_GRIDS);
  }

  /**
   * @return {@code true} if {@link Feature#EVENT_COLLAB_STEF_COMPONENT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsEventCollabSTEFComponent() {
    return supports(Feature.EVENT_COLLAB_STEF_COMPONENT);
  }

  /**
   * @return {@code true} if {@link Feature#NO_CONTENT_RESPONSE} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsNoContentResponse() {
    return supports(Feature.NO_CONTENT_RESPONSE);
  }

  /**
   * @return {@code true} if {@link Feature#ASYNC_GRID_FILTERS} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsAsyncGridFilters() {
    return supports(Feature.ASYNC_GRID_FILTERS);
  }

  /**
   * @return {@code true} if {@link Feature#ASYNC_EVAL} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsAsyncEval() {
    return supports(Feature.ASYNC_EVAL);
  }

  /**
   * @return {@code true} if {@link Feature#CARD_GROUP_LAYOUT} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsCardGroupLayout() {
    return supports(Feature.CARD_GROUP_LAYOUT);
  }

  /**
   * @return {@code true} if {@link Feature#HEADING_FIELD} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsHeadingField() {
    return supports(Feature.HEADING_FIELD);
  }

  /**
   * @return {@code true} if {@link Feature#RICH_TEXT_STRIKETHROUGH} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsRichTextStrikethrough() {
    return supports(Feature.RICH_TEXT_STRIKETHROUGH);
  }

  /**
   * @return {@code true} if {@link Feature#THEME_DATA_IN_SESSION_BOOTSTRAP} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsThemeDataInSessionBootstrap() {
    return supports(Feature.THEME_DATA_IN_SESSION_BOOTSTRAP);
  }

  /**
   * @return {@code true} if {@link Feature#LOADING_STATE_WIDGET} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsLoadingStateWidget() {
    return supports(Feature.LOADING_STATE_WIDGET);
  }

  /**
   * @return {@code true} if {@link Feature#SAFE_IMAGE_SVG} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsSafeImageSvg() {
      return supports(Feature.SAFE_IMAGE_SVG);
  }

  /**
   * @return {@code true} if {@link Feature#PORTAL_INTERFACE_RENDER} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsPortalInterfaceRender() {
    return supports(Feature.PORTAL_INTERFACE_RENDER);
  }

  /**
   * @return {@code true} if {@link Feature#EDITABLE_GRID_DND} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsEditableGridDND() {
    return supports(Feature.EDITABLE_GRID_DND);
  }

  /**
   * @return {@code true} if {@link Feature#FILE_UPLOAD_SIGNATURE_VALIDATION} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsFileSignatureValidation() {
    return supports(Feature.FILE_UPLOAD_SIGNATURE_VALIDATION);
  }
  
  /**
   * @return {@code true} if {@link Feature#FORM_BACKGROUND_COLOR} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsFormBackgroundColor() {
    return supports(Feature.FORM_BACKGROUND_COLOR);
  }

  /**
   * @return {@code true} if {@link Feature#FORM_HEADER_TEMPLATES} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsFormHeaderTemplates() {
    return supports(Feature.FORM_HEADER_TEMPLATES);
  }

  /**
   * @return {@code true} if {@link Feature#NAV_LAYOUT_EXPAND_SELECT_SEPARATION} is supported,
   *     {@code false} otherwise.
   */
  public boolean supportsNavLayoutExpandSelectSeparation() {
    return supports(Feature.NAV_LAYOUT_EXPAND_SELECT_SEPARATION);
  }

  /**
   * @return {@code true} if {@code feature} is supported, {@code false} otherwise
   */
  public boolean supports(Feature feature) {
    // The array is indexed by bitIndex, not ordinal(), so the position checked is the bit the
    // client set in the string.
    int bitIndex = feature.getBitIndex();

    // Features beyond the parsed bit mask are not supported
    if (bitIndex >= features.length) {
      // This also covers the zero-length array that parse returns for null, empty or malformed
      // input. In that case every feature, ALL_FEATURES included, reports false.
      return false;
    }
    boolean featureIsOn = features[bitIndex];
    
    // ALL_FEATURES is useful for developers testing new features and systems to integrate with Appian that can't select specific features.
    // We don't add support for NO_FEATURES because each client integration can already send an empty header (or no header), effectively requesting no features.
    if (feature.isUnaffectedByAllFeaturesFlag()) {
      // These features ignore ALL_FEATURES and report only their own bit: NO_FEATURES,
      // SHORT_CIRCUIT_PARTIAL_RENDERING, REACT_CLIENT, THEME_DATA_IN_SESSION_BOOTSTRAP and
      // PORTAL_INTERFACE_RENDER.
      return featureIsOn;
    } else {
      // Every other feature is on when its own bit or the ALL_FEATURES bit (index 1) is set. Only
      // features with index 1 or more reach this branch, so bit 1 lies inside the array whenever
      // this feature's bit does.
      return featureIsOn || features[Feature.ALL_FEATURES.getBitIndex()];
    }
  }

  /** Create a new feature instance */
  private Features(boolean[] features) {
    // The array is kept as given. Features has no setters, so after construction only the builder
    // that created the array can change it.
    this.features = features;
  }

  @Override public String toString() {
    int furthestFeatureIndex = 0;
    for (int i = 0; i < features.length; i++) {
      if (features[i]) {
        furthestFeatureIndex = i;
      }
    }
    
    // Nothing is set past bit 0, so the result is "0" whether or not NO_FEATURES is on. Parse
    // reads "0" back as a full-length set with every bit off.
    if (furthestFeatureIndex == 0) {
      return "0";
    }

    StringBuilder stringBuilder = new StringBuilder();
    // this algorithm is a little too clever, but we basically convert each nibble of the features into a hex
    for (int i = 0; i <= furthestFeatureIndex; i += 4) {
      // Bits i to i+3 form one hex digit, with bit i weighing 1 and bit i+3 weighing 8. Example:
      // bits 1 and 2 give 2 + 4 = 6.
      int partialFeatureSet = 0;
      // The check against features.length stops the last nibble at the end of the array when the
      // length is not a multiple of four. With 103 entries, the nibble starting at 100 reads only
      // bits 100, 101 and 102.
      for (int j = 0; j < 4 && i + j != features.length; j++) {
        partialFeatureSet += features[i + j] ? (1 << j) : 0;
      }
      // Integer.toHexString gives one lowercase character for each value 0 to 15, and parse
      // accepts either case.
      stringBuilder.append(Integer.toHexString(partialFeatureSet));
    }
    // Nibbles are appended lowest first, and each is exactly one hex character. Reversing the
    // whole string therefore puts the highest bits first, the order parse reads. Example:
    // RECORD_NEWS alone (bit 4) appends "0" then "1", which reverses to "10". ALL_FEATURES with
    // SAIL_FORMS gives "6".
    return stringBuilder.reverse().toString();
  }

  /**
   * There is one entry per bit index, true when that bit is on. The array is zero-length for sets
   * parsed from null, empty or malformed input, and Feature.values().length long otherwise.
   */
  private final boolean[] features;

  /**
   * Builds a feature set. If you are parsing a feature string from a request
   * header, use {@link #parse(String)} instead.
   */
  public final static class Builder {
    private Builder() {
      // Every bit starts off, with one entry per constant.
      features = new boolean[Feature.values().length];
    }

    /**
     * Add SAIL forms to support SAIL forms on the client side
     */
    public Builder sailForms() {
      return supports(Feature.SAIL_FORMS);
    }

    /**
     * Add task preview to specify that the client can handle previews of tasks
     */
    public Builder taskPreview() {
      return supports(Feature.TASK_PREVIEW);
    }

    /**
     * Add record news to specify that the clients wants record news on the server
     * side
     */
    public Builder recordNews() {
      return supports(Feature.RECORD_NEWS);
    }

    /**
     * Add to specify that the client supports implicit namespaces based on
     * system record type
     */
    public Builder implicitSystypeNamespace() {
      return supports(Feature.IMPLICIT_SYSTYPE_NAMESPACE);
    }

    /**
     * Add offline to specify that the client supports offline.
     */
    public Builder offline() {
      return supports(Feature.OFFLINE);
    }

    /**
     * Add partial rendering to specify that the client supports partial
     * rendering.
     */
    public Builder partialRendering() {
      return supports(Feature.PARTIAL_RENDERING);
    }

    /**
     * @see Feature#SHORT_CIRCUIT_PARTIAL_RENDERING
     */
    public Builder shortCircuitPartialRendering() {
      return supports(Feature.SHORT_CIRCUIT_PARTIAL_RENDERING);
    }

    /**
     * Add REST redirect to specify that the client wants redirect URIs (e.g.
     * \/tempo\/home) in REST responses
     */
    public Builder restRedirect() {
      return supports(Feature.REST_REDIRECT);
    }

    /**
     * @see Feature#REACT_CLIENT
     */
    public Builder reactClient() {
      return supports(Feature.REACT_CLIENT);
    }

    /**
     * @see Feature#INLINE_TASK_CONTROLS
     */
    public Builder inlineTaskControls() {
      return supports(Feature.INLINE_TASK_CONTROLS);
    }

    /**
     * Add to specify that the client wants the record tag field
     * value to consist of a two part URI. See {@link Feature#TWO_PART_RECORD_TAG_URI} for
     * more details.
     */
    public Builder twoPartRecordTagUri() {
      return supports(Feature.TWO_PART_RECORD_TAG_URI);
    }

    /**
     * @see Feature#NESTED_COLUMNS
     */
    public Builder nestedColumns() {
      return supports(Feature.NESTED_COLUMNS);
    }

    /**
     * @see Feature#MULTI_SELECT_RECORD_FILTERS
     */
    public Builder multiSelectRecordFilters() {
      return supports(Feature.MULTI_SELECT_RECORD_FILTERS);
    }

    /**
     * @see Feature#POSITIVE_NEGATIVE_RICH_TEXT
     */
    public Builder positiveNegativeRichText() {
      return supports(Feature.POSITIVE_NEGATIVE_RICH_TEXT);
    }

    /**
     * @see Feature#MEDIUM_LARGE_RICH_TEXT
     */
    public Builder mediumLargeRichText() {
      return supports(Feature.MEDIUM_LARGE_RICH_TEXT);
    }

    /**
     * @see Feature#BOX_LAYOUT
     */
    public Builder boxLayout() {
      return supports(Feature.BOX_LAYOUT);
    }

    /**
     * @see Feature#IMAGE_CROPPING
     */
    public Builder imageCropping() {
      return supports(Feature.IMAGE_CROPPING);
    }

    /**
     * @see Feature#JUSTIFIED_LABEL_POSITION
     */
    public Builder justifiedLabelPosition() {
      return supports(Feature.JUSTIFIED_LABEL_POSITION);
    }

    /**
     * @see Feature#DATA_EXPORT
     */
    public Builder dataExport() {
      return supports(Feature.DATA_EXPORT);
    }

    /**
     * @see Feature#SITE_RECORD_NEWS
     */
    public Builder siteRecordNews() {
      return supports(Feature.SITE_RECORD_NEWS);
    }

    /**
     * @see Feature#START_PROCESS_LINK
     */
    public Builder startProcessLink() {
      return supports(Feature.START_PROCESS_LINK);
    }

    /**
     * @see Feature#REPORT_LINK
     */
    public Builder reportLink() {
      return supports(Feature.REPORT_LINK);
    }

    /**
     * @see Feature#IMAGES_INTERFACES_2
     */
    public Builder imagesInterfaces2() {
      return supports(Feature.IMAGES_INTERFACES_2);
    }

    /**
     * @see Feature#SIDE_BY_SIDE_LAYOUT
     */
    public Builder sideBySideLayout() {
      return supports(Feature.SIDE_BY_SIDE_LAYOUT);
    }

    /**
     * @see Feature#WCC_READ_ONLY
     */
    public Builder wccReadOnly() {
      return supports(Feature.WCC_READ_ONLY);
    }

    /**
     * @see Feature#WCC_READ_WRITE
     */
    public Builder wccReadWrite() {
      return supports(Feature.WCC_READ_WRITE);
    }

    /**
     * @see Feature#ICON_WIDGET
     */
    public Builder iconWidget() {
      return supports(Feature.ICON_WIDGET);
    }

    /**
     * @see Feature#RICH_TEXT_ACCENT_STYLE
     */
    public Builder richTextAccentStyle() {
      return supports(Feature.RICH_TEXT_ACCENT_STYLE);
    }

    /**
     * @see Feature#TASK_FORM_LAYOUT
     */
    public Builder taskFormLayout() {
      return supports(Feature.TASK_FORM_LAYOUT);
    }

    /**
     * @see Feature#RECORD_CHROME
     */
    public Builder recordChrome() {
      return supports(Feature.RECORD_CHROME);
    }

    /**
     * @see Feature#BILLBOARD_LAYOUT
     */
    public Builder billboardLayout() {
      return supports(Feature.BILLBOARD_LAYOUT);
    }

    /**
     * @see Feature#RECORD_LIST_FEED_ITEM_DTO
     */
    public Builder recordListFeedItemDto() {
      return supports(Feature.RECORD_LIST_FEED_ITEM_DTO);
    }

    /**
     * @see Feature#RECORD_NEWS_FIELD
     */
    public Builder recordNewsField() {
      return supports(Feature.RECORD_NEWS_FIELD);
    }

    /**
     * @see Feature#MODERN_RECORD_TYPES_LIST
     */
    public Builder modernRecordTypesList() {
      return supports(Feature.MODERN_RECORD_TYPES_LIST);
    }

    /**
     * @see Feature#CARD_LAYOUT
     */
    public Builder cardLayout() {
      return supports(Feature.CARD_LAYOUT);
    }

    /**
     * @see Feature#GRID_ROW_SELECTION
     */
    public Builder gridRowSelection() {
      return supports(Feature.GRID_ROW_SELECTION);
    }

    /**
     * @see Feature#USE_CLIENT_LOCALE
     */
    public Builder useClientLocale() {
      return supports(Feature.USE_CLIENT_LOCALE);
    }

    /**
     * @see Feature#USE_MULTIPART_RECORD_UIS
     */
    public Builder useMultipartRecordUis() {
      return supports(Feature.USE_MULTIPART_RECORD_UIS);
    }

    /**
     * @see Feature#NEWS_ENTRY_LAYOUT
     */
    public Builder newsEntryLayout() {
      return supports(Feature.NEWS_ENTRY_LAYOUT);
    }

    /**
     * @see Feature#DOCUMENT_VIEWER_LAYOUT
     */
    public Builder documentViewerLayout() {
      return supports(Feature.DOCUMENT_VIEWER_LAYOUT);
    }

    /**
     * @see Feature#ALWAYS_ADD_RECORD_TYPE_INFORMATION
     */
    public Builder alwaysAddRecordTypeInformation() {
      return supports(Feature.ALWAYS_ADD_RECORD_TYPE_INFORMATION);
    }

    /**
     * @see Feature#NEWS_SUBSCRIPTION_SETTINGS
     */
    public Builder newsSubscriptionSettings() {
      return supports(Feature.NEWS_SUBSCRIPTION_SETTINGS);
    }

    /**
     * @see Feature#CERTIFIED_SAIL_EXTENSION
     */
    public Builder certifiedSailExtension() {
      return supports(Feature.CERTIFIED_SAIL_EXTENSION);
    }

    /**
     * @see Feature#FILTERS_LAYOUT
     */
    public Builder filtersLayout() {
      return supports(Feature.FILTERS_LAYOUT);
    }

    /**
     * @see Feature#RECORD_LIST_ACTION_LINK
     */
    public Builder recordListActionLink() {
      return supports(Feature.RECORD_LIST_ACTION_LINK);
    }

    /**
     * @see Feature#EVOLVED_BILLBOARD_LAYOUT
     */
    public Builder evolvedBillboardLayout() {
      return supports(Feature.EVOLVED_BILLBOARD_LAYOUT);
    }

    /**
     * @see Feature#SUBMISSION_LOCATION
     */
    public Builder submissionLocation() {
      return supports(Feature.SUBMISSION_LOCATION);
    }

    /**
     * @see Feature#EVOLVED_GRIDFIELD
     */
    public Builder evolvedGridField() {
      return supports(Feature.EVOLVED_GRIDFIELD);
    }

    /**
     * @see Feature#NEW_COLUMN_WIDTHS
     */
    public Builder newColumnWidths() {
      return supports(Feature.NEW_COLUMN_WIDTHS);
    }

    /**
     * @see Feature#NEW_RICH_TEXT_SIZES
     */
    public Builder newRichTextSizes() {
      return supports(Feature.NEW_RICH_TEXT_SIZES);
    }

    /**
     * @see Feature#GAUGE_FIELD
     */
    public Builder gaugeField() {
      return supports(Feature.GAUGE_FIELD);
    }

    /**
     * @see Feature#TAG_FIELD
     */
    public Builder tagField() {
      return supports(Feature.TAG_FIELD);
    }

    /**
     * @see Feature#FLUSH_RECORD_HEADERS
     */
    public Builder flushRecordHeaders() {
      return supports(Feature.FLUSH_RECORD_HEADERS);
    }

    /**
     * @see Feature#LESS_OPAQUE_BILLBOARD_OVERLAYS
     */
    public Builder lessOpaqueBillboardOverlays() {
      return supports(Feature.LESS_OPAQUE_BILLBOARD_OVERLAYS);
    }

    /**
     * @see Feature#IN_APP_BROWSER_AUTH
     */
    public Builder inAppBrowserAuth() {
      return supports(Feature.IN_APP_BROWSER_AUTH);
    }

    /**
     * @see Feature#MULTIPLE_SAVE_USER_FILTERS
     */
    public Builder multipleSaveUserFilters() {
      return supports(Feature.MULTIPLE_SAVE_USER_FILTERS);
    }

    /**
     * @see Feature#RECORD_ACTION_COMPONENT
     */
    public Builder recordActionComponent() {
      return supports(Feature.RECORD_ACTION_COMPONENT);
    }

    /**
     * @see Feature#OPAQUE_TASK_ID
     */
    public Builder opaqueTaskId() {
      return supports(Feature.OPAQUE_TASK_ID);
    }

    /**
     * @see Feature#PROGRESS_BAR_IN_GRIDFIELD
     */
    public Builder progressBarInGridField() {
      return supports(Feature.PROGRESS_BAR_IN_GRIDFIELD);
    }

    /**
     * @see Feature#NON_STRING_CONTEXT
     */
    public Builder nonStringContext() {
      return supports(Feature.NON_STRING_CONTEXT);
    }

    /**
     * @see Feature#DISC_WIDGET
     */
    public Builder discWidget() {
      return supports(Feature.DISC_WIDGET);
    }

    /**
     * @see Feature#CUSTOM_RICH_TEXT_SIZES
     */
    public Builder customRichTextSizes() {
      return supports(Feature.CUSTOM_RICH_TEXT_SIZES);
    }

    /**
     * @see {@link Feature#RECORD_HEADER_IN_GRIDFIELD}
     */
    public Builder recordHeaderInGridField() {
      return supports(Feature.RECORD_HEADER_IN_GRIDFIELD);
    }

    /**
     * @see {@link Feature#PIE_CHART_LEGENDS}
     */
    public Builder pieChartLegends() {
      return supports(Feature.PIE_CHART_LEGENDS);
    }

    /**
     * @see {@link Feature#RESPONSIVE_FUNCTION}
     */
    public Builder responsiveFunction() {
      return supports(Feature.RESPONSIVE_FUNCTION);
    }

    /**
     * @see {@link Feature#DYNAMIC_OFFLINE}
     */
    public Builder dynamicOffline() {
      return supports(Feature.DYNAMIC_OFFLINE);
    }

    /**
     * @see {@link Feature#DYNAMIC_OFFLINE_INTERFACES}
     */
    public Builder dynamicOfflineInterfaces() {
      return supports(Feature.DYNAMIC_OFFLINE_INTERFACES);
    }

    /**
     * @see {@link Feature#OFFLINE_NESTED_INTERFACES}
     */
    public Builder dynamicOfflineNestedInterfaces() {
      return supports(Feature.OFFLINE_NESTED_INTERFACES);
    }

    /**
     * @see {@link Feature#SIGNATURE_WIDGET}
     */
    public Builder signatureWidget() {
      return supports(Feature.SIGNATURE_WIDGET);
    }

    /**
     * @see Feature#NEW_CARD_BILLBOARD_HEIGHTS
     */
    public Builder newCardBillboardHeights() {
      return supports(Feature.NEW_CARD_BILLBOARD_HEIGHTS);
    }

    /**
     * @see {@link Feature#SITE_XRAY}
     */
    public Builder siteXray() {
      return supports(Feature.SITE_XRAY);
    }

    /**
     * @see {@link Feature#FIXED_HEADER}
     */
    public Builder fixedHeader() {
      return supports(Feature.FIXED_HEADER);
    }

    /**
     * @see {@link Feature#HEADER_CONTENT_FOOTER_LAYOUT}
     */
    public Builder headerContentFooterLayout() {
      return supports(Feature.HEADER_CONTENT_FOOTER_LAYOUT);
    }

    /**
     * @see {@link Feature#MORE_THAN_5_SITE_PAGES}
     */
    public Builder moreThan5SitePages() {
      return supports(Feature.MORE_THAN_5_SITE_PAGES);
    }

    /**
     * @see {@link Feature#ADDITIONAL_IMAGE_SIZES}
     */
    public Builder additionalImageSizes() {
      return supports(Feature.ADDITIONAL_IMAGE_SIZES);
    }

    /**
     * @see Feature#EVALUATE_SECURITY_ONDEMAND
     */
    public Builder evaluateSecurityOndemand() {
      return supports(Feature.EVALUATE_SECURITY_ONDEMAND);
    }
    
    /**
     * @see Feature#SITE_PAGE_GROUPS
     */
    public Builder sitePageGroups() {
      return supports(Feature.SITE_PAGE_GROUPS);
    }

    /**
     * @see Feature#HORIZONTAL_LINE
     */
    public Builder horizontalLine() {
      return supports(Feature.HORIZONTAL_LINE);
    }

    /**
     * @see Feature#BUTTON_COLOR
     */
    public Builder buttonColor() {
      return supports(Feature.BUTTON_COLOR);
    }
  
    /**
     * @see Feature#PANE_LAYOUT
     */
    public Builder paneLayout() {
      return supports(Feature.PANE_LAYOUT);
    }
    
    /**
     * @see Feature#ASYNC_GRIDS
     */
    public Builder asyncGrids() {
      return supports(Feature.ASYNC_GRIDS);
    }

    /**
     * @see Feature#EVENT_COLLAB_STEF_COMPONENT
     */
    public Builder eventCollabSTEFComponent() {
      return supports(Feature.EVENT_COLLAB_STEF_COMPONENT);
    }

    /**
     * @see Feature#NO_CONTENT_RESPONSE
     */
    public Builder noContentResponse() {
      return supports(Feature.NO_CONTENT_RESPONSE);
    }

    /**
     * @see Feature#ASYNC_GRID_FILTERS
     */
    public Builder asyncGridFilters() {
      return supports(Feature.ASYNC_GRID_FILTERS);
    }

    /**
     * @see Feature#ASYNC_EVAL
     */
    public Builder asyncEval() {
      return supports(Feature.ASYNC_EVAL);
    }

    /**
     * @see Feature#CARD_GROUP_LAYOUT
     */
    public Builder cardGroupLayout() {
      return supports(Feature.CARD_GROUP_LAYOUT);
    }

    /**
     * @see Feature#HEADING_FIELD
     */
    public Builder headingField() {
      return supports(Feature.HEADING_FIELD);
    }

    /**
     * @see Feature#RICH_TEXT_STRIKETHROUGH
     */
    public Builder richTextStrikethrough() {
      return supports(Feature.RICH_TEXT_STRIKETHROUGH);
    }

    /**
     * @see Feature#THEME_DATA_IN_SESSION_BOOTSTRAP
     */
    public Builder themeDataInSessionBootstrap() {
      return supports(Feature.THEME_DATA_IN_SESSION_BOOTSTRAP);
    }

    /**
     * @see Feature#LOADING_STATE_WIDGET
     */
    public Builder loadingStateWidget() {
      return supports(Feature.LOADING_STATE_WIDGET);
    }

    /**
     * @see Feature#SAFE_IMAGE_SVG
     */
    public Builder safeImageSvg() {
      return supports(Feature.SAFE_IMAGE_SVG);
    }

    /**
     * @see Feature#PORTAL_INTERFACE_RENDER
     */
    public Builder portalInterfaceRender() {
      return supports(Feature.PORTAL_INTERFACE_RENDER);
    }
    
    /**
     * @see Feature#EDITABLE_GRID_DND
     */
    public Builder editableGridDND() {
      return supports(Feature.EDITABLE_GRID_DND);
    }
    
    /**
     * @see Feature#FILE_UPLOAD_SIGNATURE_VALIDATION
     */
    public Builder fileSignatureValidation() {
      return supports(Feature.FILE_UPLOAD_SIGNATURE_VALIDATION);
    }

    /**
     * @see Feature#FORM_BACKGROUND_COLOR
     */
    public Builder formBackgroundColor() {
      return supports(Feature.FORM_BACKGROUND_COLOR);
    }

    /**
     * @see Feature#FORM_HEADER_TEMPLATES
     */
    public Builder formHeaderTemplates() {
      return supports(Feature.FORM_HEADER_TEMPLATES);
    }

    /**
     * @see Feature#NAV_LAYOUT_EXPAND_SELECT_SEPARATION
     */
    public Builder navLayoutExpandSelectSeparation() {
      return supports(Feature.NAV_LAYOUT_EXPAND_SELECT_SEPARATION);
    }

    /**
     * Adding this feature will cause all feature support methods to return {@code true}
     */
    public Builder allFeatures() {
      // This sets the same bit as supports(Feature.ALL_FEATURES). The five features created with
      // unaffectedByAllFeaturesFlag still report false unless they are added on their own.
      features[Feature.ALL_FEATURES.getBitIndex()] = true;
      return this;
    }

    /**
     * Add the given feature to the list of supported features
     */
    public Builder supports(Feature feature) {
      // The array is indexed by bitIndex, so a constant whose index is not below
      // Feature.values().length would throw ArrayIndexOutOfBoundsException here. Adding the same
      // feature twice leaves the set unchanged.
      features[feature.getBitIndex()] = true;
      return this;
    }

    /**
     * @return the compiled feature set
     */
    public String build() {
      // This produces the hex string that parse reads, highest bits first, with no leading zero
      // digits. For example, sailForms() alone builds "4" and taskPreview() alone builds "8". An
      // empty builder builds "0".
      return features().toString();
    }

    /**
     * @return the compiled feature set
     */
    public Features features() {
      // The builder's array is handed over without a copy, and the constructor keeps it as is.
      // Calls on this builder after features() or build() therefore also change Features instances
      // it already returned.
      return new Features(features);
    }

    /**
     * This array is shared with every Features instance returned by features().
     */
    private boolean[] features; // bitmask of supported features
  }
}
