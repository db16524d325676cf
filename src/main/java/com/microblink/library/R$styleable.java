/*
 * Pairs arrays of attribute IDs with index constants for reading view attributes. A view passes an
 * array such as BlinkIdReticleOverlay to Context.obtainStyledAttributes(attrs, array,
 * defStyleAttr, defStyleRes) and gets a TypedArray whose slot i holds the value for the attribute
 * at array[i]. The int constants named Array_attribute are those i values, read with getDrawable,
 * getColor and similar calls, and the TypedArray must be recycled afterwards. An index constant is
 * meaningful only with its own array, because one attribute can sit at different positions in
 * different arrays.
 */
package com.microblink.library;

public final class R$styleable {
    /**
     * This is index 0 of the three-entry AspectRatioFrameLayout array. Its other two entries have
     * no index constant here and can only be read by position.
     */
    public static final int AspectRatioFrameLayout_mb_aspectRatio = 0;
    /**
     * Indices 0 to 14 cover all 15 entries of BlinkIdReticleOverlay in the array's own ascending
     * order, so index n reads the attribute stored at BlinkIdReticleOverlay[n].
     */
    public static final int BlinkIdReticleOverlay_mb_cardBackDrawable = 0;
    public static final int BlinkIdReticleOverlay_mb_cardFrontDrawable = 1;
    /**
     * mb_exitScanDrawable is index 2 here and in BlinkIdScanBoxOverlay, but index 0 in
     * BlinkIdSimpleBoxOverlay. All three arrays hold the same ID, 2130969319, at those positions.
     */
    public static final int BlinkIdReticleOverlay_mb_exitScanDrawable = 2;
    public static final int BlinkIdReticleOverlay_mb_flashlightWarningBackgroundDrawable = 3;
    public static final int BlinkIdReticleOverlay_mb_flashlightWarningTextAppearance = 4;
    public static final int BlinkIdReticleOverlay_mb_instructionsBackgroundDrawable = 5;
    public static final int BlinkIdReticleOverlay_mb_instructionsTextAppearance = 6;
    public static final int BlinkIdReticleOverlay_mb_progressDrawable = 7;
    public static final int BlinkIdReticleOverlay_mb_pulseColor = 8;
    public static final int BlinkIdReticleOverlay_mb_reticleDefaultDrawable = 9;
    public static final int BlinkIdReticleOverlay_mb_reticleErrorDrawable = 10;
    public static final int BlinkIdReticleOverlay_mb_reticleSuccessDrawable = 11;
    public static final int BlinkIdReticleOverlay_mb_successFlashColor = 12;
    /**
     * The same ID, 2130969341, is index 13 here, 5 in BlinkIdScanBoxOverlay and 1 in
     * BlinkIdSimpleBoxOverlay. Reading index 13 from a TypedArray built from the seven-entry
     * ScanBox array would fall outside its range.
     */
    public static final int BlinkIdReticleOverlay_mb_torchOffDrawable = 13;
    public static final int BlinkIdReticleOverlay_mb_torchOnDrawable = 14;
    /**
     * Indices 0 to 6 cover all seven entries of BlinkIdScanBoxOverlay.
     */
    public static final int BlinkIdScanBoxOverlay_mb_backSideInstructionsDrawable = 0;
    public static final int BlinkIdScanBoxOverlay_mb_backSideSplashDrawable = 1;
    public static final int BlinkIdScanBoxOverlay_mb_exitScanDrawable = 2;
    public static final int BlinkIdScanBoxOverlay_mb_frontSideInstructionsDrawable = 3;
    public static final int BlinkIdScanBoxOverlay_mb_frontSideSplashDrawable = 4;
    public static final int BlinkIdScanBoxOverlay_mb_torchOffDrawable = 5;
    public static final int BlinkIdScanBoxOverlay_mb_torchOnDrawable = 6;
    /**
     * Indices 0 to 2 cover BlinkIdSimpleBoxOverlay, whose three IDs also appear in both larger
     * BlinkId overlay arrays.
     */
    public static final int BlinkIdSimpleBoxOverlay_mb_exitScanDrawable = 0;
    public static final int BlinkIdSimpleBoxOverlay_mb_torchOffDrawable = 1;
    public static final int BlinkIdSimpleBoxOverlay_mb_torchOnDrawable = 2;
    /**
     * Indices 0 to 5 cover ViewfinderShapeView; mb_shapeType at index 5 reads the last entry,
     * 2130969338.
     */
    public static final int ViewfinderShapeView_mb_borderColor = 0;
    public static final int ViewfinderShapeView_mb_borderWidth = 1;
    public static final int ViewfinderShapeView_mb_cornerRadius = 2;
    public static final int ViewfinderShapeView_mb_innerColor = 3;
    public static final int ViewfinderShapeView_mb_outerColor = 4;
    public static final int ViewfinderShapeView_mb_shapeType = 5;
    /**
     * Arrays without index constants in this class still work with obtainStyledAttributes, but
     * their TypedArray slots must be addressed by position.
     */
    public static final int[] ActionBar = {2130968651, 2130968658, 2130968659, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968904, 2130968925, 2130968926, 2130968953, 2130969057, 2130969064, 2130969070, 2130969071, 2130969074, 2130969093, 2130969112, 2130969241, 2130969395, 2130969443, 2130969452, 2130969453, 2130969622, 2130969626, 2130969736, 2130969748};
    public static final int[] ActionBarLayout = {16842931};
    public static final int[] ActionMenuItemView = {16843071};
    /**
     * This array is empty, so a TypedArray obtained with it has length 0 and no slot to read.
     */
    public static final int[] ActionMenuView = new int[0];
    public static final int[] ActionMode = {2130968651, 2130968658, 2130968803, 2130969057, 2130969626, 2130969748};
    public static final int[] ActivityChooserView = {2130968975, 2130969099};
    public static final int[] AlertDialog = {16842994, 2130968711, 2130968712, 2130969229, 2130969230, 2130969391, 2130969559, 2130969561};
    public static final int[] AnimatedStateListDrawableCompat = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] AnimatedStateListDrawableItem = {16842960, 16843161};
    public static final int[] AnimatedStateListDrawableTransition = {16843161, 16843849, 16843850, 16843851};
    public static final int[] AppCompatImageView = {16843033, 2130969594, 2130969734, 2130969735};
    public static final int[] AppCompatSeekBar = {16843074, 2130969730, 2130969731, 2130969732};
    public static final int[] AppCompatTextHelper = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] AppCompatTextView = {16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968937, 2130968938, 2130968939, 2130968940, 2130968942, 2130968943, 2130968944, 2130968945, 2130968956, 2130969004, 2130969028, 2130969037, 2130969136, 2130969222, 2130969670, 2130969705};
    /**
     * AppCompatTheme contains 2130968825, the value of R$attr.colorPrimary, so that theme
     * attribute can be read through this array.
     */
    public static final int[] AppCompatTheme = {16842839, 16842926, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968618, 2130968622, 2130968623, 2130968624, 2130968625, 2130968644, 2130968687, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968714, 2130968715, 2130968740, 2130968750, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968825, 2130968826, 2130968833, 2130968876, 2130968922, 2130968923, 2130968924, 2130968930, 2130968932, 2130968947, 2130968948, 2130968950, 2130968951, 2130968952, 2130969070, 2130969087, 2130969225, 2130969226, 2130969227, 2130969228, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969420, 2130969421, 2130969422, 2130969442, 2130969444, 2130969479, 2130969481, 2130969482, 2130969483, 2130969513, 2130969515, 2130969516, 2130969517, 2130969585, 2130969586, 2130969633, 2130969681, 2130969683, 2130969684, 2130969685, 2130969687, 2130969688, 2130969689, 2130969690, 2130969699, 2130969700, 2130969751, 2130969752, 2130969753, 2130969754, 2130969794, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818};
    public static final int[] AspectRatioFrameLayout = {2130969305, 2130969782, 2130969783};
    /**
     * BlinkCardScanLineOverlay, DocumentCaptureDetectionOverlay and LivenessOverlay each include
     * 2130969319, 2130969341 and 2130969342, as the BlinkId overlay arrays do. They have no index
     * constants here, so positions must be counted per array.
     */
    public static final int[] BlinkCardScanLineOverlay = {2130969319, 2130969328, 2130969341, 2130969342};
    public static final int[] BlinkIdReticleOverlay = {2130969311, 2130969312, 2130969319, 2130969320, 2130969321, 2130969327, 2130969328, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969339, 2130969341, 2130969342};
    public static final int[] BlinkIdScanBoxOverlay = {2130969306, 2130969307, 2130969319, 2130969323, 2130969324, 2130969341, 2130969342};
    public static final int[] BlinkIdSimpleBoxOverlay = {2130969319, 2130969341, 2130969342};
    public static final int[] BlinkidCameraOverlay = {2130969322, 2130969325, 2130969330, 2130969337, 2130969343};
    public static final int[] ButtonBarLayout = {2130968628};
    public static final int[] CameraViewGroup = {2130969303, 2130969304};
    public static final int[] CameraViewGroup_LayoutParams = {2130969336};
    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968630, 2130969132};
    public static final int[] CompoundButton = {16843015, 2130968709, 2130968716, 2130968717};
    public static final int[] DocumentCaptureDetectionOverlay = {2130969310, 2130969318, 2130969319, 2130969327, 2130969328, 2130969339, 2130969341, 2130969342};
    public static final int[] DrawerArrowToggle = {2130968640, 2130968641, 2130968665, 2130968811, 2130968941, 2130969044, 2130969584, 2130969718};
    public static final int[] FontFamily = {2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035};
    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969027, 2130969036, 2130969037, 2130969038, 2130969778};
    /**
     * GlobalAttrs has 35 entries and includes all 15 IDs of BlinkIdReticleOverlay, but at other
     * positions. For example, 2130969311 is index 6 here and index 0 there, so
     * BlinkIdReticleOverlay_* constants cannot index a TypedArray built from this array.
     */
    public static final int[] GlobalAttrs = {2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969327, 2130969328, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343};
    public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] GradientColorItem = {16843173, 16844052};
    public static final int[] LinearLayoutCompat = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968926, 2130968931, 2130969344, 2130969554};
    public static final int[] LinearLayoutCompat_Layout = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ListPopupWindow = {16843436, 16843437};
    public static final int[] LivenessOverlay = {2130969313, 2130969314, 2130969315, 2130969316, 2130969319, 2130969328, 2130969339, 2130969340, 2130969341, 2130969342};
    public static final int[] MenuGroup = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] MenuItem = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968595, 2130968615, 2130968617, 2130968631, 2130968858, 2130969080, 2130969081, 2130969402, 2130969549, 2130969756};
    public static final int[] MenuView = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969448, 2130969620};
    public static final int[] PopupWindow = {16843126, 16843465, 2130969410};
    public static final int[] PopupWindowBackgroundState = {2130969608};
    public static final int[] RecycleListView = {2130969412, 2130969418};
    public static final int[] SearchView = {16842970, 16843039, 16843296, 16843364, 2130968796, 2130968846, 2130968913, 2130969046, 2130969082, 2130969137, 2130969470, 2130969471, 2130969511, 2130969512, 2130969621, 2130969630, 2130969800};
    public static final int[] Spinner = {16842930, 16843126, 16843131, 16843362, 2130969443};
    /**
     * This array lists the same six IDs, in the same order, as AnimatedStateListDrawableCompat, so
     * an index into one is valid for the other.
     */
    public static final int[] StateListDrawable = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] StateListDrawableItem = {16843161};
    public static final int[] SwitchCompat = {16843044, 16843045, 16843074, 2130969558, 2130969588, 2130969631, 2130969632, 2130969634, 2130969724, 2130969725, 2130969726, 2130969760, 2130969767, 2130969768};
    public static final int[] TextAppearance = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969028, 2130969037, 2130969670, 2130969705};
    public static final int[] Toolbar = {16842927, 16843072, 2130968710, 2130968804, 2130968805, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130969241, 2130969242, 2130969291, 2130969345, 2130969392, 2130969393, 2130969443, 2130969622, 2130969624, 2130969625, 2130969736, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969745, 2130969746, 2130969747};
    public static final int[] View = {16842752, 16842970, 2130969414, 2130969417, 2130969466, 2130969716};
    public static final int[] ViewBackgroundHelper = {16842964, 2130968660, 2130968661};
    public static final int[] ViewStubCompat = {16842960, 16842994, 16842995};
    /**
     * These IDs, such as 2130969308 at index 0, are absent from GlobalAttrs, so the
     * ViewfinderShapeView_* indices 0 to 5 apply to this array.
     */
    public static final int[] ViewfinderShapeView = {2130969308, 2130969309, 2130969317, 2130969326, 2130969329, 2130969338};
}
