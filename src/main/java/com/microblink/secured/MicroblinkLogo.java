/*
 * Draws a fixed logo wordmark as filled vector shapes onto an Android Canvas, fitted to a
 * rectangle the caller chooses. drawLogo creates its Paint, Path and Matrix objects on the first
 * call and reuses them on later calls, so the instance keeps state between calls. Each call saves
 * the canvas, then moves and stretches it so the artwork's coordinate box maps onto the target
 * rectangle. It then sets up one fill paint and rebuilds and fills one path per glyph group, left
 * to right. The save and restore calls are balanced, so the canvas ends with the save depth and
 * matrix it had on entry.
 */
package com.microblink.secured;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

/**
 * Takes no configuration: every glyph coordinate is a constant in drawLogo, given in the artwork's
 * own units, with y growing downward.
 */
public final class MicroblinkLogo {

    /**
     * Set by the first drawLogo call; until then every Paint, Path and Matrix field below is null.
     */
    private boolean initialized;
    /**
     * Sans-serif typeface created once, on the first draw; it ends up on the paints but plays no
     * part in filling paths.
     */
    private Typeface typeface;
    /**
     * Reset to identity on every draw before being concatenated onto the canvas, so it leaves the
     * canvas transform unchanged.
     */
    private Matrix canvasMatrix;
    /**
     * The paint every glyph is filled with: a copy of textPaint with only its colour replaced.
     */
    private Paint fillPaint;
    /**
     * Used only as a template: it is configured, then copied into fillPaint, and never drawn with
     * directly.
     */
    private Paint textPaint;

    /**
     * Each Path/Matrix pair below belongs to one glyph group; the path is reset and rebuilt from
     * constant coordinates on every call, so nothing from a previous call carries over.
     */
    private Path mPath;
    private Matrix mMatrix;
    private Path iPath;
    private Matrix iMatrix;
    private Path roundLettersPath;
    private Matrix roundLettersMatrix;
    private Path lPath;
    private Matrix lMatrix;
    private Path secondIPath;
    private Matrix secondIMatrix;
    private Path nPath;
    private Matrix nMatrix;
    private Path kPath;
    private Matrix kMatrix;
    /**
     * Snapshot of the canvas matrix taken after the translate and scale, so it maps artwork units
     * to the canvas's device coordinates; each per-glyph matrix is derived from it.
     */
    private Matrix currentMatrix;
    /**
     * Derived from currentMatrix in the same way as the per-glyph matrices, after the last glyph
     * and just before the outer restore.
     */
    private Matrix finalMatrix;
    /**
     * Static, so one eight-float array (four x,y pairs) is shared by every instance; each
     * mapPoints call below overwrites it in place.
     */
    private static final float[] points = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};

    /**
     * Fills the logo into the rectangle with top-left corner (x, y) and size width by height, in
     * the canvas's current units. The horizontal and vertical scale factors are computed
     * separately, so a rectangle whose proportions differ from 2168:226 stretches the artwork. A
     * width or height of zero gives a zero scale, and nothing visible is drawn.
     */
    public final void drawLogo(Canvas canvas, int x, int y, int width, int height) {
        // Allocation happens only once per instance; later calls skip this block and reuse the
        // same objects, resetting each one before use.
        if (!this.initialized) {
            this.initialized = true;
            this.textPaint = new Paint();
            this.typeface = Typeface.create(Typeface.SANS_SERIF, 0);
            this.canvasMatrix = new Matrix();
            this.fillPaint = new Paint();
            this.mPath = new Path();
            this.mMatrix = new Matrix();
            this.iPath = new Path();
            this.iMatrix = new Matrix();
            this.roundLettersPath = new Path();
            this.roundLettersMatrix = new Matrix();
            this.lPath = new Path();
            this.lMatrix = new Matrix();
            this.secondIPath = new Path();
            this.secondIMatrix = new Matrix();
            this.nPath = new Path();
            this.nMatrix = new Matrix();
            this.kPath = new Path();
            this.kMatrix = new Matrix();
            this.finalMatrix = new Matrix();
        }

        // This outer save is matched by the final restore, which undoes the translate and scale
        // below once all glyphs are drawn.
        canvas.save();
        // Example: drawLogo(canvas, 10, 20, 1084, 113) gives a scale of 0.5 on both axes, so the
        // M's bottom-right artwork corner (224, 220) lands at (10 + 112, 20 + 110) = (122, 130).
        canvas.translate((float)x, (float)y);
        // The logo artwork is 2168 x 226 units; scale it into the requested bounds.
        canvas.scale((float)width / 2168.0F, (float)height / 226.0F);
        // reset clears any settings left from the previous call before the fixed flags, fill
        // style, colour and text settings are applied.
        this.textPaint.reset();
        this.textPaint.setFlags(385);
        this.textPaint.setStyle(Paint.Style.FILL);
        // The typeface is set twice and the second call wins, so the paint ends with the
        // sans-serif typeface created on the first draw. Text size, typeface, strike-through and
        // underline affect only text drawing, not the path fills done here.
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setColor(-16777216);
        this.textPaint.setTextSize(16.0F);
        this.textPaint.setTypeface(this.typeface);
        this.textPaint.setStrikeThruText(false);
        this.textPaint.setUnderlineText(false);
        // Concatenating an identity matrix leaves the canvas transform as the translate and scale
        // set above.
        this.canvasMatrix.reset();
        canvas.concat(this.canvasMatrix);
        // Must come after the scale; if taken earlier, it would not include the mapping onto the
        // target rectangle.
        this.currentMatrix = canvas.getMatrix();
        // set copies every textPaint setting, so the colour override that follows is the only
        // difference between the two paints.
        this.fillPaint.reset();
        this.fillPaint.set(this.textPaint);
        this.fillPaint.setColor(-11947805);
        // Each glyph group is drawn between its own save and restore, so anything changed for one
        // group does not carry into the next.
        canvas.save();
        // M as one closed polygon spanning x 0 to 224 and y 5 to 220. It has two stems, a V that
        // runs down from the top edge to about y 167.8, and cut-outs from the baseline up to y
        // 43.264 between the stems.
        this.mPath.reset();
        this.mPath.moveTo(180.593F, 5.0F);
        this.mPath.lineTo(112.9F, 167.77101F);
        this.mPath.lineTo(111.69701F, 167.77101F);
        this.mPath.lineTo(43.407F, 5.0F);
        this.mPath.lineTo(0.0F, 5.0F);
        this.mPath.lineTo(0.0F, 220.0F);
        this.mPath.lineTo(29.14F, 220.0F);
        this.mPath.lineTo(29.14F, 43.264004F);
        this.mPath.lineTo(29.746002F, 43.264004F);
        this.mPath.lineTo(102.284004F, 220.0F);
        this.mPath.lineTo(121.70801F, 220.0F);
        this.mPath.lineTo(194.246F, 43.264004F);
        this.mPath.lineTo(194.852F, 43.264004F);
        this.mPath.lineTo(194.852F, 220.0F);
        this.mPath.lineTo(224.0F, 220.0F);
        this.mPath.lineTo(224.0F, 5.0F);
        this.mPath.close();
        this.mPath.setFillType(Path.FillType.WINDING);
        this.mMatrix.reset();
        this.currentMatrix.invert(this.mMatrix);
        this.mMatrix.preConcat(this.currentMatrix);
        this.mMatrix.mapPoints(points);
        // With the WINDING fill type, the single contour's interior is painted solid.
        canvas.drawPath(this.mPath, this.fillPaint);
        canvas.restore();
        canvas.save();
        this.iPath.reset();
        this.iPath.moveTo(314.0F, 220.0F);
        this.iPath.lineTo(343.0F, 220.0F);
        this.iPath.lineTo(343.0F, 5.0F);
        this.iPath.lineTo(314.0F, 5.0F);
        this.iPath.close();
        this.iPath.setFillType(Path.FillType.WINDING);
        this.iMatrix.reset();
        this.currentMatrix.invert(this.iMatrix);
        this.iMatrix.preConcat(this.currentMatrix);
        this.iMatrix.mapPoints(points);
        canvas.drawPath(this.iPath, this.fillPaint);
        canvas.restore();
        canvas.save();
        // One path holds four letters: C (x about 416 to 608), R (676 to 828), O (881 to 1105) and
        // B (1176 to 1325). The curved letters span y 0.16 to 226.0, a little beyond the 5 to 220
        // band of the straight glyphs, which matches the artwork's 226-unit height.
        this.roundLettersPath.reset();
        // The C is an outer arc and an inner arc joined at the two open ends; the contour starts
        // at the upper terminal (578.8, 52.1) and returns to it with a straight segment.
        this.roundLettersPath.moveTo(578.7913F, 52.066483F);
        this.roundLettersPath.cubicTo(572.71643F, 44.17474F, 565.0203F, 38.10039F, 555.71967F, 33.85162F);
        this.roundLettersPath.cubicTo(546.41077F, 29.602848F, 536.7907F, 27.482557F, 526.876F, 27.482557F);
        this.roundLettersPath.cubicTo(514.73425F, 27.482557F, 503.75513F, 29.750206F, 493.93863F, 34.310062F);
        this.roundLettersPath.cubicTo(484.1221F, 38.861732F, 475.722F, 45.08344F, 468.74646F, 52.975178F);
        this.roundLettersPath.cubicTo(461.75452F, 60.86692F, 456.34274F, 70.12581F, 452.49475F, 80.75182F);
        this.roundLettersPath.cubicTo(448.64676F, 91.37784F, 446.73096F, 102.75701F, 446.73096F, 114.90571F);
        this.roundLettersPath.cubicTo(446.73096F, 126.24395F, 448.5567F, 136.96002F, 452.2F, 147.07028F);
        this.roundLettersPath.cubicTo(455.83517F, 157.20512F, 461.09955F, 166.1038F, 467.98505F, 173.79088F);
        this.roundLettersPath.cubicTo(474.86234F, 181.48616F, 483.26245F, 187.55232F, 493.1772F, 192.00574F);
        this.roundLettersPath.cubicTo(503.09198F, 196.45918F, 514.3249F, 198.67772F, 526.876F, 198.67772F);
        this.roundLettersPath.cubicTo(539.22235F, 198.67772F, 550.0459F, 196.15627F, 559.3629F, 191.08887F);
        this.roundLettersPath.cubicTo(568.6719F, 186.03783F, 576.5644F, 178.94835F, 583.0405F, 169.845F);
        this.roundLettersPath.lineTo(607.62683F, 188.3546F);
        this.roundLettersPath.cubicTo(606.00574F, 190.5895F, 603.18115F, 193.78221F, 599.1284F, 197.91637F);
        this.roundLettersPath.cubicTo(595.07574F, 202.0669F, 589.7213F, 206.21742F, 583.0405F, 210.36797F);
        this.roundLettersPath.cubicTo(576.35974F, 214.5185F, 568.3198F, 218.16147F, 558.9045F, 221.29688F);
        this.roundLettersPath.cubicTo(549.4973F, 224.43228F, 538.61646F, 225.99591F, 526.2701F, 225.99591F);
        this.roundLettersPath.cubicTo(509.27335F, 225.99591F, 493.93863F, 222.76225F, 480.2823F, 216.28677F);
        this.roundLettersPath.cubicTo(466.61774F, 209.81947F, 454.9755F, 201.30556F, 445.36368F, 190.78596F);
        this.roundLettersPath.cubicTo(435.7518F, 180.26637F, 428.41605F, 168.37964F, 423.35632F, 155.11758F);
        this.roundLettersPath.cubicTo(418.2966F, 141.87189F, 415.76675F, 128.46248F, 415.76675F, 114.90571F);
        this.roundLettersPath.cubicTo(415.76675F, 98.30358F, 418.50128F, 82.97854F, 423.96216F, 68.91421F);
        this.roundLettersPath.cubicTo(429.43127F, 54.849876F, 437.0618F, 42.70118F, 446.8865F, 32.48448F);
        this.roundLettersPath.cubicTo(456.69482F, 22.267786F, 468.48444F, 14.326923F, 482.24722F, 8.65371F);
        this.roundLettersPath.cubicTo(496.01822F, 2.99687F, 511.18918F, 0.15617F, 527.7929F, 0.15617F);
        this.roundLettersPath.cubicTo(541.94867F, 0.15617F, 555.867F, 2.890446F, 569.5315F, 8.350811F);
        this.roundLettersPath.cubicTo(583.1879F, 13.819364F, 594.37164F, 22.218668F, 603.0829F, 33.54872F);
        this.roundLettersPath.lineTo(578.7913F, 52.066483F);
        this.roundLettersPath.close();
        // The R's counter is a closed inner contour from x 704.9 to about 789.3, between y 31.1
        // and 100.3; it becomes a hole only because of the even-odd fill set below.
        this.roundLettersPath.moveTo(704.8865F, 100.32973F);
        this.roundLettersPath.lineTo(743.1373F, 100.32973F);
        this.roundLettersPath.cubicTo(748.80286F, 100.32973F, 754.4194F, 99.871284F, 759.9867F, 98.96259F);
        this.roundLettersPath.cubicTo(765.5541F, 98.053894F, 770.5155F, 96.38386F, 774.863F, 93.96067F);
        this.roundLettersPath.cubicTo(779.2104F, 91.52929F, 782.7063F, 88.03367F, 785.3345F, 83.482F);
        this.roundLettersPath.cubicTo(787.9626F, 78.930336F, 789.2889F, 73.01153F, 789.2889F, 65.72558F);
        this.roundLettersPath.cubicTo(789.2889F, 58.439636F, 787.9626F, 52.52083F, 785.3345F, 47.969162F);
        this.roundLettersPath.cubicTo(782.7063F, 43.417492F, 779.2104F, 39.921875F, 774.863F, 37.4905F);
        this.roundLettersPath.cubicTo(770.5155F, 35.06731F, 765.5541F, 33.39727F, 759.9867F, 32.488575F);
        this.roundLettersPath.cubicTo(754.4194F, 31.579878F, 748.80286F, 31.121437F, 743.1373F, 31.121437F);
        this.roundLettersPath.lineTo(704.8865F, 31.121437F);
        this.roundLettersPath.lineTo(704.8865F, 100.32973F);
        this.roundLettersPath.close();
        // The R's outer contour: a stem from x 675.7 to 704.9, the bowl, and a diagonal leg from
        // (767.4, 122.5) down to the baseline between x 792.0 and 828.4.
        this.roundLettersPath.moveTo(675.73987F, 5.628815F);
        this.roundLettersPath.lineTo(751.341F, 5.628815F);
        this.roundLettersPath.cubicTo(765.0955F, 5.628815F, 776.4267F, 7.495327F, 785.3345F, 11.236537F);
        this.roundLettersPath.cubicTo(794.2422F, 14.985933F, 801.275F, 19.734077F, 806.43304F, 25.497343F);
        this.roundLettersPath.cubicTo(811.591F, 31.268793F, 815.19336F, 37.752464F, 817.21564F, 44.931988F);
        this.roundLettersPath.cubicTo(819.2379F, 52.111507F, 820.2449F, 59.045433F, 820.2449F, 65.72558F);
        this.roundLettersPath.cubicTo(820.2449F, 72.6022F, 819.03314F, 79.23324F, 816.60974F, 85.602295F);
        this.roundLettersPath.cubicTo(814.1781F, 91.979546F, 810.69037F, 97.751F, 806.13007F, 102.90846F);
        this.roundLettersPath.cubicTo(801.578F, 108.065926F, 796.0106F, 112.42931F, 789.4363F, 115.96586F);
        this.roundLettersPath.cubicTo(782.8537F, 119.51059F, 775.51794F, 121.68F, 767.42896F, 122.49046F);
        this.roundLettersPath.lineTo(828.4485F, 220.53963F);
        this.roundLettersPath.lineTo(792.02344F, 220.53963F);
        this.roundLettersPath.lineTo(737.3735F, 125.830536F);
        this.roundLettersPath.lineTo(704.8865F, 125.830536F);
        this.roundLettersPath.lineTo(704.8865F, 220.53963F);
        this.roundLettersPath.lineTo(675.73987F, 220.53963F);
        this.roundLettersPath.lineTo(675.73987F, 5.628815F);
        this.roundLettersPath.close();
        // The O's inner ring, centred near (992.8, 113.1). Neither this subpath nor the outer one
        // below is explicitly closed; filling closes each subpath implicitly, and both end at
        // their start points.
        this.roundLettersPath.moveTo(992.79205F, 198.67934F);
        this.roundLettersPath.cubicTo(1005.1384F, 198.67934F, 1016.26495F, 196.4035F, 1026.1879F, 191.85184F);
        this.roundLettersPath.cubicTo(1036.1027F, 187.29198F, 1044.6011F, 181.1767F, 1051.683F, 173.48961F);
        this.roundLettersPath.cubicTo(1058.7731F, 165.79436F, 1064.2422F, 156.74013F, 1068.082F, 146.31879F);
        this.roundLettersPath.cubicTo(1071.9219F, 135.89743F, 1073.846F, 124.821144F, 1073.846F, 113.081764F);
        this.roundLettersPath.cubicTo(1073.846F, 101.34239F, 1071.9219F, 90.26612F, 1068.082F, 79.83658F);
        this.roundLettersPath.cubicTo(1064.2422F, 69.42341F, 1058.7731F, 60.361F, 1051.683F, 52.673916F);
        this.roundLettersPath.cubicTo(1044.6011F, 44.986835F, 1036.1027F, 38.863365F, 1026.1879F, 34.3117F);
        this.roundLettersPath.cubicTo(1016.26495F, 29.751844F, 1005.1384F, 27.484196F, 992.79205F, 27.484196F);
        this.roundLettersPath.cubicTo(980.4457F, 27.484196F, 969.31104F, 29.751844F, 959.4045F, 34.3117F);
        this.roundLettersPath.cubicTo(949.4815F, 38.863365F, 940.98315F, 44.986835F, 933.9012F, 52.673916F);
        this.roundLettersPath.cubicTo(926.81104F, 60.361F, 921.3501F, 69.42341F, 917.51025F, 79.83658F);
        this.roundLettersPath.cubicTo(913.6623F, 90.26612F, 911.74646F, 101.34239F, 911.74646F, 113.081764F);
        this.roundLettersPath.cubicTo(911.74646F, 124.821144F, 913.6623F, 135.89743F, 917.51025F, 146.31879F);
        this.roundLettersPath.cubicTo(921.3501F, 156.74013F, 926.81104F, 165.79436F, 933.9012F, 173.48961F);
        this.roundLettersPath.cubicTo(940.98315F, 181.1767F, 949.4815F, 187.29198F, 959.4045F, 191.85184F);
        this.roundLettersPath.cubicTo(969.31104F, 196.4035F, 980.4457F, 198.67934F, 992.79205F, 198.67934F);
        // The O's outer ring shares the same centre and reaches from y 0.16 to 226.0 and from x
        // 880.8 to 1104.8.
        this.roundLettersPath.moveTo(992.79205F, 225.99753F);
        this.roundLettersPath.cubicTo(976.4012F, 225.99753F, 961.32025F, 223.1159F, 947.5657F, 217.34447F);
        this.roundLettersPath.cubicTo(933.79474F, 211.58119F, 922.00507F, 203.64034F, 912.18854F, 193.52187F);
        this.roundLettersPath.cubicTo(902.3721F, 183.40343F, 894.69244F, 171.46758F, 889.12506F, 157.69795F);
        this.roundLettersPath.cubicTo(883.54956F, 143.93651F, 880.77405F, 129.06992F, 880.77405F, 113.081764F);
        this.roundLettersPath.cubicTo(880.77405F, 97.101814F, 883.54956F, 82.218834F, 889.12506F, 68.457405F);
        this.roundLettersPath.cubicTo(894.69244F, 54.695976F, 902.3721F, 42.76012F, 912.18854F, 32.641663F);
        this.roundLettersPath.cubicTo(922.00507F, 22.523203F, 933.79474F, 14.582341F, 947.5657F, 8.81089F);
        this.roundLettersPath.cubicTo(961.32025F, 3.047626F, 976.4012F, 0.157807F, 992.79205F, 0.157807F);
        this.roundLettersPath.cubicTo(1009.1911F, 0.157807F, 1024.2638F, 3.047626F, 1038.0266F, 8.81089F);
        this.roundLettersPath.cubicTo(1051.7894F, 14.582341F, 1063.5708F, 22.523203F, 1073.3956F, 32.641663F);
        this.roundLettersPath.cubicTo(1083.212F, 42.76012F, 1090.8917F, 54.695976F, 1096.4673F, 68.457405F);
        this.roundLettersPath.cubicTo(1102.0345F, 82.218834F, 1104.8182F, 97.101814F, 1104.8182F, 113.081764F);
        this.roundLettersPath.cubicTo(1104.8182F, 129.06992F, 1102.0345F, 143.93651F, 1096.4673F, 157.69795F);
        this.roundLettersPath.cubicTo(1090.8917F, 171.46758F, 1083.212F, 183.40343F, 1073.3956F, 193.52187F);
        this.roundLettersPath.cubicTo(1063.5708F, 203.64034F, 1051.7894F, 211.58119F, 1038.0266F, 217.34447F);
        this.roundLettersPath.cubicTo(1024.2638F, 223.1159F, 1009.1911F, 225.99753F, 992.79205F, 225.99753F);
        // The B's lower counter, spanning y 120.4 to 195.0.
        this.roundLettersPath.moveTo(1205.2284F, 195.03392F);
        this.roundLettersPath.lineTo(1248.0394F, 195.03392F);
        this.roundLettersPath.cubicTo(1252.477F, 195.03392F, 1257.3893F, 194.58365F, 1262.752F, 193.67496F);
        this.roundLettersPath.cubicTo(1268.1228F, 192.76627F, 1273.1252F, 190.94069F, 1277.7838F, 188.20642F);
        this.roundLettersPath.cubicTo(1282.4341F, 185.48032F, 1286.3804F, 181.78822F, 1289.6307F, 177.12195F);
        this.roundLettersPath.cubicTo(1292.8566F, 172.47205F, 1294.4775F, 166.29945F, 1294.4775F, 158.61238F);
        this.roundLettersPath.cubicTo(1294.4775F, 145.86606F, 1290.3348F, 136.2961F, 1282.0331F, 129.92703F);
        this.roundLettersPath.cubicTo(1273.7311F, 123.557976F, 1262.4982F, 120.36526F, 1248.3342F, 120.36526F);
        this.roundLettersPath.lineTo(1205.2284F, 120.36526F);
        this.roundLettersPath.lineTo(1205.2284F, 195.03392F);
        this.roundLettersPath.close();
        // The B's upper counter, spanning y 31.1 to 94.9.
        this.roundLettersPath.moveTo(1205.2284F, 94.87264F);
        this.roundLettersPath.lineTo(1244.9938F, 94.87264F);
        this.roundLettersPath.cubicTo(1250.4547F, 94.87264F, 1255.621F, 94.30777F, 1260.476F, 93.2026F);
        this.roundLettersPath.cubicTo(1265.3391F, 92.08924F, 1269.5801F, 90.21454F, 1273.2317F, 87.57851F);
        this.roundLettersPath.cubicTo(1276.875F, 84.95884F, 1279.757F, 81.61877F, 1281.8774F, 77.55829F);
        this.roundLettersPath.cubicTo(1284.0061F, 73.514175F, 1285.0704F, 68.56137F, 1285.0704F, 62.69168F);
        this.roundLettersPath.cubicTo(1285.0704F, 54.194145F, 1282.3359F, 46.80996F, 1276.875F, 40.53095F);
        this.roundLettersPath.cubicTo(1271.4059F, 34.260124F, 1262.8011F, 31.12471F, 1251.077F, 31.12471F);
        this.roundLettersPath.lineTo(1205.2284F, 31.12471F);
        this.roundLettersPath.lineTo(1205.2284F, 94.87264F);
        this.roundLettersPath.close();
        // The B's outer outline, with its stem starting at x 1176.1 and the waist where the two
        // bowls meet near y 107.
        this.roundLettersPath.moveTo(1176.0818F, 5.623903F);
        this.roundLettersPath.lineTo(1250.7659F, 5.623903F);
        this.roundLettersPath.cubicTo(1260.0665F, 5.623903F, 1268.7206F, 6.737261F, 1276.7194F, 8.963977F);
        this.roundLettersPath.cubicTo(1284.7102F, 11.190693F, 1291.5957F, 14.473461F, 1297.3677F, 18.828657F);
        this.roundLettersPath.cubicTo(1303.1315F, 23.18385F, 1307.6918F, 28.75064F, 1311.024F, 35.529026F);
        this.roundLettersPath.cubicTo(1314.3645F, 42.307407F, 1316.0345F, 50.240086F, 1316.0345F, 59.351612F);
        this.roundLettersPath.cubicTo(1316.0345F, 71.696785F, 1312.5878F, 81.76613F, 1305.7106F, 89.551445F);
        this.roundLettersPath.cubicTo(1298.8333F, 97.34495F, 1289.9337F, 103.067276F, 1278.9955F, 106.702065F);
        this.roundLettersPath.lineTo(1278.9955F, 107.30786F);
        this.roundLettersPath.cubicTo(1285.4717F, 107.717186F, 1291.5465F, 109.38722F, 1297.2122F, 112.31798F);
        this.roundLettersPath.cubicTo(1302.8777F, 115.256905F, 1307.7819F, 119.104546F, 1311.9329F, 123.86087F);
        this.roundLettersPath.cubicTo(1316.0837F, 128.6172F, 1319.375F, 134.13487F, 1321.7985F, 140.39752F);
        this.roundLettersPath.cubicTo(1324.2301F, 146.67653F, 1325.45F, 153.45491F, 1325.45F, 160.74084F);
        this.roundLettersPath.cubicTo(1325.45F, 170.45F, 1323.4686F, 179.00484F, 1319.5223F, 186.38083F);
        this.roundLettersPath.cubicTo(1315.5844F, 193.78139F, 1310.1562F, 199.99492F, 1303.2871F, 205.05414F);
        this.roundLettersPath.cubicTo(1296.4016F, 210.12155F, 1288.4109F, 213.96918F, 1279.2985F, 216.58885F);
        this.roundLettersPath.cubicTo(1270.2024F, 219.2167F, 1260.3695F, 220.53471F, 1249.8489F, 220.53471F);
        this.roundLettersPath.lineTo(1176.0818F, 220.53471F);
        this.roundLettersPath.lineTo(1176.0818F, 5.623903F);
        this.roundLettersPath.close();
        this.roundLettersMatrix.reset();
        this.currentMatrix.invert(this.roundLettersMatrix);
        this.roundLettersMatrix.preConcat(this.currentMatrix);
        this.roundLettersMatrix.mapPoints(points);
        // EVEN_ODD counts how many contours surround each point. Points inside the R's bowl, the
        // O's inner ring or a B counter are enclosed twice and stay unpainted, whatever direction
        // each contour was drawn in. With WINDING, a counter drawn in the same direction as its
        // outer contour would be filled.
        this.roundLettersPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(this.roundLettersPath, this.fillPaint);
        canvas.restore();
        canvas.save();
        // The L: a stem from x 1403.8 to 1432.9, and a foot along the baseline out to x 1531.6
        // whose top edge is at y 193.2.
        this.lPath.reset();
        this.lPath.moveTo(1403.7611F, 5.626F);
        this.lPath.lineTo(1432.916F, 5.626F);
        this.lPath.lineTo(1432.916F, 193.21901F);
        this.lPath.lineTo(1531.5641F, 193.21901F);
        this.lPath.lineTo(1531.5641F, 220.53702F);
        this.lPath.lineTo(1403.7611F, 220.53702F);
        this.lPath.close();
        this.lPath.setFillType(Path.FillType.WINDING);
        this.lMatrix.reset();
        this.currentMatrix.invert(this.lMatrix);
        this.lMatrix.preConcat(this.currentMatrix);
        this.lMatrix.mapPoints(points);
        canvas.drawPath(this.lPath, this.fillPaint);
        canvas.restore();
        canvas.save();
        this.secondIPath.reset();
        this.secondIPath.moveTo(1597.743F, 220.54F);
        this.secondIPath.lineTo(1626.8971F, 220.54F);
        this.secondIPath.lineTo(1626.8971F, 5.629F);
        this.secondIPath.lineTo(1597.743F, 5.629F);
        this.secondIPath.close();
        this.secondIPath.setFillType(Path.FillType.WINDING);
        this.secondIMatrix.reset();
        this.currentMatrix.invert(this.secondIMatrix);
        this.secondIMatrix.preConcat(this.currentMatrix);
        this.secondIMatrix.mapPoints(points);
        canvas.drawPath(this.secondIPath, this.fillPaint);
        canvas.restore();
        canvas.save();
        // The N: a left stem from x 1718.6 to 1747.7 and a right stem from 1875.8 to 1905.0,
        // joined by a diagonal from the top-left down to y 182.3 at the right stem.
        this.nPath.reset();
        this.nPath.moveTo(1718.571F, 5.626F);
        this.nPath.lineTo(1756.8221F, 5.626F);
        this.nPath.lineTo(1875.2181F, 182.29F);
        this.nPath.lineTo(1875.832F, 182.29F);
        this.nPath.lineTo(1875.832F, 5.626F);
        this.nPath.lineTo(1904.9781F, 5.626F);
        this.nPath.lineTo(1904.9781F, 220.53702F);
        this.nPath.lineTo(1867.931F, 220.53702F);
        this.nPath.lineTo(1748.331F, 43.873F);
        this.nPath.lineTo(1747.7261F, 43.873F);
        this.nPath.lineTo(1747.7261F, 220.53702F);
        this.nPath.lineTo(1718.571F, 220.53702F);
        this.nPath.close();
        this.nPath.setFillType(Path.FillType.WINDING);
        this.nMatrix.reset();
        this.currentMatrix.invert(this.nMatrix);
        this.nMatrix.preConcat(this.currentMatrix);
        this.nMatrix.mapPoints(points);
        canvas.drawPath(this.nPath, this.fillPaint);
        canvas.restore();
        canvas.save();
        // The K: a stem from x 1993.1 to 2022.3, with the arms meeting it between y 98.5 and
        // 113.1. The lower leg's foot at x 2167.4 is the rightmost point of the artwork, matching
        // the 2168-unit width.
        this.kPath.reset();
        this.kPath.moveTo(1993.1161F, 5.626F);
        this.kPath.lineTo(2022.2699F, 5.626F);
        this.kPath.lineTo(2022.2699F, 98.509995F);
        this.kPath.lineTo(2024.6941F, 98.509995F);
        this.kPath.lineTo(2119.715F, 5.626F);
        this.kPath.lineTo(2160.3982F, 5.626F);
        this.kPath.lineTo(2056.5671F, 104.88701F);
        this.kPath.lineTo(2167.373F, 220.53702F);
        this.kPath.lineTo(2124.873F, 220.53702F);
        this.kPath.lineTo(2024.6941F, 113.08201F);
        this.kPath.lineTo(2022.2699F, 113.08201F);
        this.kPath.lineTo(2022.2699F, 220.53702F);
        this.kPath.lineTo(1993.1161F, 220.53702F);
        this.kPath.close();
        this.kPath.setFillType(Path.FillType.WINDING);
        this.kMatrix.reset();
        this.currentMatrix.invert(this.kMatrix);
        this.kMatrix.preConcat(this.currentMatrix);
        this.kMatrix.mapPoints(points);
        canvas.drawPath(this.kPath, this.fillPaint);
        canvas.restore();
        this.finalMatrix.reset();
        this.currentMatrix.invert(this.finalMatrix);
        this.finalMatrix.preConcat(this.currentMatrix);
        this.finalMatrix.mapPoints(points);
        // Undoes the translate and scale, leaving the canvas as the caller passed it.
        canvas.restore();
    }
}
