/*
 * Maps a server model name to the drawable resource id of the icon shown for that server. The one
 * static method lowercases the name and tries a fixed list of whole-model prefixes and patterns
 * first. If none match, it splits the name on hyphens. The first part gives the series, and the
 * second part gives a model number and letter flags. The model number yields a bay count, and for
 * some series its last two digits choose a hardware family. A result that is still the unknown
 * icon gets a second try against a short list of series prefixes, and no state is kept between
 * calls.
 */
package com.lanmetro.base.wrapper.utility;

import com.lanmetro.base.wrapper.R;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class QBW_ServerDisplayHelper is helper to transfer specific information to display information
 */

@SuppressWarnings("WeakerAccess")
public class QBW_ServerDisplayHelper
{
    /**
     * A null or empty name returns the unknown icon. The checks depend on their order: the named
     * prefixes come first, then the ES test, then the generic hyphen parsing, so a model that must
     * override a generic rule has to be placed above the split. A digit run too long for an int
     * makes Integer.parseInt throw NumberFormatException, which this method does not catch;
     * "ts-99999999999" is one such name.
     */
    public static int getImageIdFromModelName(String name)
    {
        // The unknown icon is both the default and the sentinel tested by the fallback at the end.
        // Any branch that leaves imageId at this value, or sets it back to it, gets a second
        // chance there.
        int imageId= R.drawable.qbu_ic_nas_unknown;
        if(name != null && !name.equals(""))
        {
            // Every prefix and regex below is written in lowercase, so "TS-451" and "ts-451" give
            // the same icon.
            String modelName = name.toLowerCase();

            // The first matching prefix wins. "ipc-hsw" and "tank" share one icon, and "tgb" and
            // "qgenie" share another.
            if(modelName.startsWith("ipc-hsw"))
            {
                imageId = R.drawable.qbu_ic_iei_default;

            }
            else if(modelName.startsWith("tank"))
            {
                imageId = R.drawable.qbu_ic_iei_default;
            }
            else if(modelName.startsWith("tgb"))
            {
                imageId = R.drawable.qbu_ic_qgenie;
            }
            else if(modelName.startsWith("qgenie"))
            {
                imageId = R.drawable.qbu_ic_qgenie;
            }
            else if(modelName.startsWith("qb"))
            {
                imageId = R.drawable.qbu_ic_qboat;
            }
            else if (QCL_QNAPCommonResource.isESNAS(modelName))
            {
                imageId = R.drawable.qbu_ic_nas_4u;
            }
            else if(modelName.startsWith("ts-251c") || modelName.startsWith("ts-212p"))
            {
                imageId = R.drawable.qbu_ic_nas_2_212p;
            }
            else if(modelName.startsWith("ts-251b"))
            {
                imageId = R.drawable.qbu_ic_x53b_2;
            }
            else if(modelName.startsWith("ts-112p"))
            {
                imageId = R.drawable.qbu_ic_nas_1_112p;
            }
            else if(modelName.matches("ts-128([^0-9].*)?"))
            {
                imageId = R.drawable.qbu_ic_tas_1;
            }
            else if(modelName.matches("ts-228([^0-9].*)?"))
            {
                imageId = R.drawable.qbu_ic_tas_2;
            }
            else
            {
                // split drops trailing empty strings, so a name made only of hyphens, such as "-",
                // gives an empty array and reaches the unknown branch below. Any other non-empty
                // name gives at least one element.
                String[] splitString = modelName.split("-");
                if(splitString != null && splitString.length > 0)
                {
                    // The first part is the series, for example "ts" from "ts-453d". Only the
                    // first and second parts are read, so text after a second hyphen is ignored.
                    String seriesString = splitString[0];
                    // These flags are set at most once, from the raw second part, and choose which
                    // table the bay count is looked up in further down.
                    boolean isU_Series = false;
                    boolean isTU_Series = false;
                    boolean isMini_Series = false;
                    boolean isS_series = false;
                    boolean isBR_series = false;
                    boolean is53b_series = false;

                    // The "is" and "hs" series get their icon without any model number, so a bare
                    // "hs" still maps.
                    if(seriesString.startsWith("is"))
                    {
                        imageId = R.drawable.qbu_ic_nas_is;
                    }
                    else if(seriesString.startsWith("hs"))
                    {
                        imageId = R.drawable.qbu_ic_nas_hs;
                    }
                    else if(seriesString.startsWith("tas"))
                    {
                        // With no second part, as in "tas", nothing here runs and the unknown
                        // default stands.
                        if(splitString.length > 1 && splitString[1] != null && !splitString[1].toString().equals(""))
                        {
                            String bayString = splitString[1];
                            // Only the first character counts. "tas-268" gives "2" and the two-bay
                            // icon, and any other leading digit gives the one-bay icon. A leading
                            // letter leaves an empty string and the unknown icon.
                            String firstMumber = bayString.substring(0,1);
                            Pattern p = Pattern.compile("[^0-9]");
                            Matcher m = p.matcher(firstMumber);
                            String pureNumber = m.replaceAll("").trim();

                            if(pureNumber != null && !pureNumber.isEmpty())
                            {
                                // pureNumber here is a single digit, so this parse cannot
                                // overflow.
                                int bayNumber = Integer.parseInt(pureNumber);
                                if(bayNumber == 2)
                                {
                                    imageId = R.drawable.qbu_ic_tas_2;
                                }
                                else
                                {
                                    imageId = R.drawable.qbu_ic_tas_1;
                                }
                            }
                            else
                            {
                                imageId = R.drawable.qbu_ic_nas_unknown;
                            }
                        }
                    }
                    else
                    {
                        // A generic series with no second part, such as "ts", skips all parsing
                        // and keeps the unknown icon for the fallback.
                        if(splitString.length > 1 && splitString[1] != null && !splitString[1].toString().equals(""))
                        {
                            String bayString = splitString[1];

                            // Only the first matching test sets a flag, and "u" is tested before
                            // "mini", "s", "53b" and "br". So "1283xu" is U-series, and a "tu"
                            // inside the text makes it TU-series instead.
                            if (bayString.contains("u"))
                            {
                                if(bayString.contains("tu"))
                                {
                                    isTU_Series = true;
                                }
                                else
                                {
                                    isU_Series = true;
                                }
                            }
                            else if (bayString.contains("mini"))
                            {
                                isMini_Series = true;
                            }
                            else if (bayString.contains("s"))
                            {
                                isS_series = true;
                            }
                            else if(bayString.contains("53b"))
                            {
                                is53b_series = true;

                                // Rewrites "bt3" to "bt" in the 53b model text before the digits
                                // are extracted.
                                if(bayString.contains("bt3"))
                                {
                                    bayString = bayString.replace("bt3","bt");
                                }
                            }
                            else if (bayString.contains("br"))
                            {
                                isBR_series = true;
                            }

                            // Drop any letters before the first digit, keep the digits and the suffix after them
                            Pattern pattern = Pattern.compile("\\d+[a-z]*");
                            // The match runs on the raw second part, so "h1283xu" becomes
                            // "1283xu". If the text holds no digit, find() fails and bayString
                            // stays as it was.
                            Matcher matcher = pattern.matcher(bayString);

                            if(matcher.find())
                            {
                                bayString = matcher.group();
                            }

                            // The pattern allows only letters after the digits, so stripping
                            // non-digits leaves just the leading digit run: "1283xu" gives "1283".
                            // With no match, this leaves an empty string and the unknown branch
                            // below.
                            Pattern p = Pattern.compile("[^0-9]");
                            Matcher m = p.matcher(bayString);
                            String pureNumber = m.replaceAll("").trim();

                            if(pureNumber != null && !pureNumber.isEmpty())
                            {
                                // For these series, the model number is read as the bay count
                                // times 100 plus a two-digit family code.
                                if(seriesString.startsWith("ts") || seriesString.startsWith("gs")
                                        || seriesString.startsWith("cs") || seriesString.startsWith("ss")
                                        || seriesString.startsWith("tvs") || seriesString.startsWith("tes"))
                                {
                                    int seriesNumber = Integer.parseInt(pureNumber);
                                    // Integer division splits the number: "ts-1283xu" gives 1283,
                                    // bay 12 and family 83.
                                    int bayNumber = seriesNumber / 100;

                                    // For family 82 or 77, the flags are checked first and then
                                    // the bay count. Other bay counts, such as 4 from "ts-482",
                                    // stay unknown. "ts-882" gives the 882 icon.
                                    if(seriesNumber % 100 == 82
                                            || seriesNumber % 100 == 77)
                                    {
                                        if(isTU_Series)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_1580mu;
                                        }
                                        else if(isS_series)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_ss_8;
                                        }
                                        else if(isBR_series)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_br_8;
                                        }
                                        else if(bayNumber == 6)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_682;
                                        }
                                        else if(bayNumber == 8)
                                        {
                                            // bayString now holds the regex match with its letter
                                            // suffix, so "ts-882xu" gets the 2U icon here and
                                            // plain "ts-882" does not.
                                            if(bayString.contains("xu"))
                                                imageId = R.drawable.qbu_ic_nas_2u;
                                            else
                                                imageId = R.drawable.qbu_ic_nas_882;
                                        }
                                        else if(bayNumber == 12)
                                        {
                                            if(bayString.contains("xu"))
                                                imageId = R.drawable.qbu_ic_nas_3u;
                                            else
                                                imageId = R.drawable.qbu_ic_nas_1282;
                                        }
                                        else if(bayNumber == 16)
                                        {
                                            if(bayString.contains("xu"))
                                                imageId = R.drawable.qbu_ic_nas_4u;
                                            else
                                                imageId = R.drawable.qbu_ic_nas_tvs1635;
                                        }
                                    }
                                    else if(seriesNumber % 100 == 85
                                            && isU_Series)
                                    {
                                        if(bayNumber == 18)
                                            imageId = R.drawable.qbu_ic_nas_3u;
                                        else if(bayNumber == 30)
                                        {
                                            // "ts-3085au" contains "a" and gets one icon, while
                                            // "ts-3085u" gets the other. Bay counts other than 18
                                            // and 30 stay unknown.
                                            if (bayString.contains("a"))
                                                imageId = R.drawable.qbu_ic_nas_4u_ts_24;
                                            else
                                                imageId = R.drawable.qbu_ic_nas_2479u;
                                        }
                                    }
                                    else if(seriesNumber % 100 == 32
                                            || seriesNumber % 100 == 73)
                                    {
                                        // For family 32 or 73, bays 4, 6 and 9 use their own icons
                                        // whatever the flags, and bay 8 depends on the U flag.
                                        // Larger bays get rack icons only when U-series:
                                        // "ts-1273u" gives 3U, while a non-U "ts-1273" stays
                                        // unknown.
                                        if(bayNumber == 4)
                                            imageId = R.drawable.qbu_ic_nas_tvs_73_4;
                                        else if(bayNumber == 6)
                                            imageId = R.drawable.qbu_ic_nas_tvs_73_6;
                                        else if(bayNumber == 8)
                                        {
                                            if(isU_Series)
                                                imageId = R.drawable.qbu_ic_nas_2u;
                                            else
                                                imageId = R.drawable.qbu_ic_nas_tvs_73_8;
                                        }
                                        else if(bayNumber == 9)
                                            imageId = R.drawable.ic_nas_9;
                                        else if(bayNumber > 8 && bayNumber <= 12 && isU_Series)
                                            imageId = R.drawable.qbu_ic_nas_3u;
                                        else if(bayNumber > 12 && isU_Series)
                                            imageId = R.drawable.qbu_ic_nas_4u;
                                    }
                                    else
                                    {
                                        // This branch covers every other family code. Reaching it
                                        // for "ts-453d" means 453, bay 4 and family 53.
                                        if(isU_Series)
                                        {
                                            // Rack height follows the bay count: 1–4 gives 1U, 5–8
                                            // gives 2U, 9–12 gives 3U and above 12 gives 4U. A bay
                                            // of 0, as in "ts-83u", matches nothing.
                                            if(bayNumber > 0 && bayNumber <= 4)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_1u;
                                            }
                                            else if(bayNumber > 4 && bayNumber <= 8)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_2u;
                                            }
                                            else if(bayNumber > 8 && bayNumber <= 12)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_3u;
                                            }
                                            else if(bayNumber > 12)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_4u;
                                            }
                                        }
                                        else if(isMini_Series)
                                        {
                                            // The "mini" flag needs only a bay count above zero,
                                            // so "ts-453mini" and "ts-253mini" share one icon.
                                            if(bayNumber > 0)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_mini;
                                            }
                                        }
                                        else if(is53b_series)
                                        {
                                            // For 53b models, "ts-453b" gives bay 4 and the x53b
                                            // four-bay icon. Any other positive bay is set to
                                            // unknown explicitly.
                                            if(bayNumber == 2)
                                            {
                                                imageId = R.drawable.qbu_ic_x53b_2;
                                            }
                                            else if(bayNumber == 4)
                                            {
                                                imageId = R.drawable.qbu_ic_x53b_4;
                                            }
                                            else if(bayNumber == 6)
                                            {
                                                imageId = R.drawable.qbu_ic_x53b_6;
                                            }
                                            else if(bayNumber > 0)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_unknown;
                                            }
                                        }
                                        else
                                        {
                                            // Unflagged models map the bay count directly, so
                                            // "ts-453d" gets the four-bay icon. Bays 0 and 7 have
                                            // no entry and keep the unknown icon.
                                            if(bayNumber == 1)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_1;
                                            }
                                            else if(bayNumber == 2)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_2;
                                            }
                                            else if(bayNumber == 3)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_ts328;
                                            }
                                            else if(bayNumber == 4)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_4;
                                            }
                                            else if(bayNumber == 5)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_5;
                                            }
                                            else if(bayNumber == 6)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_6;
                                            }
                                            else if(bayNumber == 8)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_8;
                                            }
                                            else if(bayNumber == 9)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_9;
                                            }
                                            else if(bayNumber >= 10 && bayNumber <= 15)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_10;
                                            }
                                            else if(bayNumber >= 16)
                                            {
                                                imageId = R.drawable.qbu_ic_nas_16;
                                            }
                                        }
                                    }
                                }
                                else if(seriesString.startsWith("vs") || seriesString.startsWith("tds"))
                                {
                                    // For these series the model number is read in thousands:
                                    // "vs-8148" gives 8148 / 1000 = 8. "vs-4116u" gives bay 4,
                                    // which with the U flag is 1U.
                                    int bayNumber = Integer.parseInt(pureNumber) / 1000;

                                    if(isU_Series)
                                    {
                                        if(bayNumber > 0 && bayNumber <= 4)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_1u;
                                        }
                                        else if(bayNumber > 4 && bayNumber <= 8)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_2u;
                                        }
                                        else if(bayNumber > 8 && bayNumber <= 12)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_3u;
                                        }
                                        else if(bayNumber > 12)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_4u;
                                        }
                                    }
                                    else if(isMini_Series)
                                    {
                                        if(bayNumber > 0)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_mini;
                                        }
                                    }
                                    else
                                    {
                                        // In this table, bays 0, 3, 7 and 9 have no entry and stay
                                        // unknown.
                                        if(bayNumber == 1)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_1;
                                        }
                                        else if(bayNumber == 2)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_2;
                                        }
                                        else if(bayNumber == 4)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_4;
                                        }
                                        else if(bayNumber == 5)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_5;
                                        }
                                        else if(bayNumber == 6)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_6;
                                        }
                                        else if(bayNumber == 8)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_8;
                                        }
                                        else if(bayNumber >= 10)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_10;
                                        }
                                    }
                                }
                                else if(seriesString.startsWith("tbs"))
                                {
                                    // For tbs, the digits only have to be present and are never
                                    // parsed. "dx" in the matched text, as in "tbs-453dx", picks
                                    // one icon, and anything else picks the other.
                                    if(bayString.contains("dx"))
                                    {
                                        imageId = R.drawable.qbu_ic_nas_tbs453a;
                                    }
                                    else
                                    {
                                        imageId = R.drawable.qbu_ic_nas_6view;
                                    }
                                }
                                else
                                {
                                    // This check always passes here, because the enclosing branch
                                    // already required a non-empty second part.
                                    if(splitString.length > 1 && splitString[1] != null && !splitString[1].toString().equals(""))
                                    {
                                        // Any other series reads hundreds like the ts group but
                                        // uses a single flat table. "xyz-451" gives bay 4, while
                                        // bays 0, 3, 7 and 9 stay unknown.
                                        int bayNumber = Integer.parseInt(pureNumber) / 100;

                                        if(bayNumber == 1)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_1;
                                        }
                                        else if(bayNumber == 2)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_2;
                                        }
                                        else if(bayNumber == 4)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_4;
                                        }
                                        else if(bayNumber == 5)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_5;
                                        }
                                        else if(bayNumber == 6)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_6;
                                        }
                                        else if(bayNumber == 8)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_8;
                                        }
                                        else if(bayNumber >= 10)
                                        {
                                            imageId = R.drawable.qbu_ic_nas_10;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // Reached when the second part holds no digit, for example
                                // "ts-abc".
                                imageId = R.drawable.qbu_ic_nas_unknown;
                            }
                        }
                    }
                }
                else
                {
                    // Reached only when split returned an empty array, as for "-".
                    imageId = R.drawable.qbu_ic_nas_unknown;
                }
            }
        }

        // Fall back to the series prefix for models not matched above
        if(imageId == R.drawable.qbu_ic_nas_unknown && name != null)
        {
            // The name is split again from the original text, so this also catches names that the
            // first pass never parsed. An empty name splits into one empty string and matches
            // nothing.
            String modelName = name.toLowerCase();
            String[] splitString = modelName.split("-");
            if(splitString != null && splitString.length > 0)
            {
                String seriesString = splitString[0];
                // Only the series part is compared, and by prefix, so "q600x" maps like "q600". A
                // bare "q802" that no earlier rule maps leaves here with the four-bay icon.
                if(seriesString.startsWith("q600"))
                {
                    imageId = R.drawable.qbu_ic_nas_1;
                }
                else if(seriesString.startsWith("q700"))
                {
                    imageId = R.drawable.qbu_ic_nas_2_212p;
                }
                else if(seriesString.startsWith("q703"))
                {
                    imageId = R.drawable.qbu_ic_nas_2;
                }
                else if(seriesString.startsWith("q800"))
                {
                    imageId = R.drawable.qbu_ic_nas_4;
                }
                else if(seriesString.startsWith("q802"))
                {
                    imageId = R.drawable.qbu_ic_nas_4;
                }
                else if(seriesString.startsWith("q902"))
                {
                    imageId = R.drawable.qbu_ic_nas_6;
                }
                else if(seriesString.startsWith("qe805"))
                {
                    imageId = R.drawable.qbu_ic_nas_4;
                }
                else if(seriesString.startsWith("qr802"))
                {
                    imageId = R.drawable.qbu_ic_nas_4u;
                }
            }
        }

        // The result may still be the unknown icon. That happens for null, empty or hyphen-only
        // names and for any model that no rule above covers.
        return imageId;
    }
}
