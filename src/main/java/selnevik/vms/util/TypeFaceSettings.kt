/*
 * Holds two shared font faces, a regular one and a heavier one, loaded from app assets and then
 * applied to text views and buttons. loadTypeface picks the pair by asking AppBasedFunctions which
 * app flavour is running. Until it has run, or when the matching branch loads nothing, the fields
 * stay null and every setter that relies on them returns without touching the view. The setFont
 * methods ignore these fields and only change the style of the default family.
 */
package selnevik.vms.util

import android.content.Context
import android.graphics.Typeface
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView

object TypeFaceSettings {
    /**
     * Regular face; while null, the regular-face setters do nothing. It is public and mutable, so
     * any caller may replace it.
     */
    var typeFace: Typeface? = null
    /**
     * Heavier face used by the Bold setters, loaded alongside typeFace for each app flavour.
     */
    var typeFace_bold: Typeface? = null

    /**
     * Either argument may be null and is then skipped; the whole call is skipped if typeFace is
     * not loaded.
     */
    fun setTypeface(tv: TextView?, bt: Button?) {
        if (typeFace != null) {
            if (tv != null) {
                tv!!.setTypeface(typeFace, Typeface.NORMAL)
            }
            if (bt != null) {
                bt!!.setTypeface(typeFace, Typeface.NORMAL)
            }
        }
    }

    /**
     * Applies the heavier face with NORMAL style, so the weight comes from the font file itself
     * rather than from synthetic emboldening.
     */
    fun setTypefaceBold(tv: TextView?, bt: Button?) {
        if (typeFace_bold != null) {
            if (tv != null) {
                tv!!.setTypeface(typeFace_bold, Typeface.NORMAL)
            }
            if (bt != null) {
                bt!!.setTypeface(typeFace_bold, Typeface.NORMAL)
            }
        }
    }

    /**
     * Vararg form for any number of views; since Button extends TextView, it also covers buttons,
     * and null entries are skipped.
     */
    fun setTypeface(vararg tv: TextView?) {
        if (typeFace != null) {
            for (textView in tv) {
                textView?.setTypeface(typeFace, Typeface.NORMAL)
            }
        }
    }


    /**
     * Same as the vararg regular setter but with typeFace_bold; an empty argument list does
     * nothing.
     */
    fun setTypefaceBold(vararg tv: TextView?) {
        if (typeFace_bold != null) {
            for (textView in tv) {
                textView?.setTypeface(typeFace_bold, Typeface.NORMAL)
            }
        }
    }

    /**
     * Requests BOLD_ITALIC on top of the heavier face; styles the font file lacks are synthesized
     * by TextView.
     */
    fun setTypefaceBoldItalic(tv: TextView?, bt: Button?) {
        if (typeFace_bold != null) {
            if (tv != null) {
                tv!!.setTypeface(typeFace_bold, Typeface.BOLD_ITALIC)
            }
            if (bt != null) {
                bt!!.setTypeface(typeFace_bold, Typeface.BOLD_ITALIC)
            }
        }
    }

    /**
     * Starts from the regular face with BOLD_ITALIC, unlike setTypefaceBoldItalic, which starts
     * from typeFace_bold.
     */
    fun setTypefaceNormalStyleBoldItalic(tv: TextView?, bt: Button?) {
        if (typeFace != null) {
            if (tv != null) {
                tv!!.setTypeface(typeFace, Typeface.BOLD_ITALIC)
            }
            if (bt != null) {
                bt!!.setTypeface(typeFace, Typeface.BOLD_ITALIC)
            }
        }
    }

    /**
     * Pairs the heavier face with the BOLD flag, so the view may get synthetic emboldening on top
     * of the font's own weight.
     */
    fun setTypefaceBoldAndFontBold(tv: TextView?, bt: Button?) {
        if (typeFace_bold != null) {
            if (tv != null) {
                tv!!.setTypeface(typeFace_bold, Typeface.BOLD)
            }
            if (bt != null) {
                bt!!.setTypeface(typeFace_bold, Typeface.BOLD)
            }
        }
    }

    fun setTypefaceAndFontBold(tv: TextView?) {
        if (typeFace != null) {
            if (tv != null) {
                tv!!.setTypeface(typeFace, Typeface.BOLD)
            }

        }
    }

    /**
     * A single-argument call with an AutoCompleteTextView resolves to this overload rather than to
     * the vararg form.
     */
    fun setTypeface(tv: AutoCompleteTextView?) {
        if (typeFace != null) {
            if (tv != null) {
                tv!!.setTypeface(typeFace, Typeface.NORMAL)
            }
        }
    }

    /**
     * Works without loaded fonts: a null typeface makes TextView use the default family in the
     * requested style.
     */
    fun setFontBoldItalic(tv: TextView?, bt: Button?) {
        if (tv != null) {
            tv!!.setTypeface(null, Typeface.BOLD_ITALIC)
        }
        if (bt != null) {
            bt!!.setTypeface(null, Typeface.BOLD_ITALIC)
        }
    }

    /**
     * Like the other setFont methods, this replaces any custom face set earlier with the default
     * family.
     */
    fun setFontBold(tv: TextView?, bt: Button?) {
        if (tv != null) {
            tv!!.setTypeface(null, Typeface.BOLD)
        }
        if (bt != null) {
            bt!!.setTypeface(null, Typeface.BOLD)
        }
    }

    fun setFontNormal(tv: TextView?, bt: Button?) {
        if (tv != null) {
            tv!!.setTypeface(null, Typeface.NORMAL)
        }
        if (bt != null) {
            bt!!.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * Fills the shared fields from the context's assets, so it must run before the setters have
     * any effect. The first matching flavour check wins. Branches with no custom fonts leave both
     * fields untouched, so earlier values persist. createFromAsset throws if the named asset is
     * missing.
     */
    fun loadTypeface(context: Context) {
        if (AppBasedFunctions.isTEOApp()) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Museo300-Regular.otf")
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Museo700-Regular.otf")
        } else if (AppBasedFunctions.isOddenApp()) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Poly-Regular.ttf")
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Bold.ttf")
        } else if (AppBasedFunctions.isTBApp()|| AppBasedFunctions.isSamsungApp()){
            // no custom fonts for these apps
        } else if (AppBasedFunctions.isVipApp()) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Poly-Regular.ttf")
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Bold.ttf")

        } else if (AppBasedFunctions.isBrynApp()) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Poly-Regular.ttf")
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Bold.ttf")
        } else if (AppBasedFunctions.isTBMobilityApp()|| AppBasedFunctions.isTBTrucksApp()) {
            // no custom fonts for these apps
        } else if (AppBasedFunctions.isGirmerApp()) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Light.otf")
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Semibold.otf")
        } else if (AppBasedFunctions.isLyseEnergiApp()) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Light.otf")
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Semibold.otf")
        } else if (AppBasedFunctions.isBluekensApp()) {
            // no custom fonts for this app
        } else if (AppBasedFunctions.isDigisApp()) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/campton-light.otf")
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/campton-medium.otf")
        } else if (AppBasedFunctions.isPurePicsApp()) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Museo300-Regular.otf")
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Museo700-Regular.otf")
        } else if (AppBasedFunctions.isHypermatApp()) {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Museo300-Regular.otf")
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Museo700-Regular.otf")
        } else if (AppBasedFunctions.isGoCoreApp()) {
            // Only the heavier face is set here, so the regular-face setters still do nothing
            // unless typeFace was set earlier.
            typeFace_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf")
        }
    }
}
