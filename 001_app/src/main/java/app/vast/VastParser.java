/*
 * Detects VAST XML and parses it, following wrapper documents until an inline ad is found. isVast
 * only checks for a VAST element with a streaming parser. parseVast builds a DOM, wraps the root
 * in a VastResponse, and returns it if any ad is inline. Otherwise it fetches each wrapper's tag
 * URI and parses the response one level deeper. On the way back up, each wrapper's impressions,
 * errors and tracking are appended to the matching inline ad, so the returned response carries
 * tracking from the whole chain.
 */
package app.vast;

import ad.vast.VastPlaybackPresenter;
import ads.vast.parse.AdElement;
import ads.vast.parse.CompanionAd;
import ads.vast.parse.Creative;
import ads.vast.parse.IconElement;
import ads.vast.parse.InLineAd;
import ads.vast.parse.LinearAd;
import ads.vast.parse.NonLinear;
import ads.vast.parse.VastAd;
import ads.vast.parse.VastResponse;
import androidx.core.util.Pair;
import app.util2.DelayUtil;
import app.vast.sax.VastTagDetector;
import threadpool.NamedTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VastParser {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger("O7InvRen");

    /**
     * Any parse failure is swallowed, so the result is true only if a VAST element was started
     * before parsing stopped. VastTagDetector throws on purpose when it finds VAST, to end the
     * parse early.
     */
    public static boolean isVast(String responseString) {
        VastTagDetector vastTagDetector = new VastTagDetector();

        try {
            SAXParser vastParser = SAXParserFactory.newInstance().newSAXParser();
            InputStream inputStream = new ByteArrayInputStream(responseString.getBytes(Charset.defaultCharset().name()));
            vastParser.parse(inputStream, vastTagDetector);

        } catch (Exception ignore) {
        }

        return vastTagDetector.vastFound;
    }

    public void parseAndDeliver(String vastString, VastEventListener vastEventListener) {
        // Every return of parseVast fills exactly one side of the pair, so this either passes the
        // response to the presenter or shows the error text. An IllegalStateException from
        // parseVast is not caught here.
        Pair<VastResponse, String> result = parseVast(vastString, 0);
        VastResponse vastResponse = result.first;
        if (vastResponse != null) {
            ((VastPlaybackPresenter) vastEventListener).pickVastMediaConfig(vastResponse);
        } else {
            String description = result.second;
            ((VastPlaybackPresenter) vastEventListener).showVastError(description);
        }
    }

    public Pair<VastResponse, String> parseVast(String xmlString, int wrapperDepth) {
        // Depths 0 through 5 are parsed, which allows the top document plus at most five nested
        // wrapper documents. A wrapper fetched from depth 5 is rejected here.
        if (wrapperDepth > 5) {
            return new Pair<>(null, "Vast wrapper max levels");
        }

        InputStream inputStream;
        try {
            inputStream = new ByteArrayInputStream(xmlString.getBytes(Charset.defaultCharset().name()));
        } catch (UnsupportedEncodingException e) {
            LOG.error(e.getMessage(), e);
            return new Pair<>(null, "Vast content malfunctioned");
        }

        LOG.debug("createDoc");
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // external entities resolve to empty input instead of being fetched
            db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            // A parse exception is logged and leaves document null, and the check below then
            // reports it as a missing VAST tag.
            document = db.parse(inputStream);
            // normalize merges adjacent text nodes, so readText sees each run of text as one node.
            document.getDocumentElement().normalize();
            LOG.debug("createDoc - created successfully");
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }

        if (!(document != null && document.getElementsByTagName("VAST").getLength() > 0)) {
            return new Pair<>(null, "Vast content missing VAST tag");
        }

        NodeList nodeList = document.getElementsByTagName("VAST");
        Node node = nodeList.item(0);
        VastResponse vastResponse = new VastResponse(node);

        boolean hasInline = false;
        for (AdElement adElement : vastResponse.ads) {
            if (adElement.inLine != null) {
                hasInline = true;
                break;
            }
        }

        // If even one ad is inline, the document is returned as it is and none of its wrappers are
        // followed.
        if (hasInline) {
            return new Pair<>(vastResponse, null);
        }

        // gather the wrappers
        List<VastAd> wrappers = new ArrayList<>();
        for (AdElement adElement : vastResponse.ads) {
            if (adElement.wrapper != null) {
                wrappers.add(adElement.wrapper);
            }
        }

        if (wrappers.isEmpty()) {
            return new Pair<>(null, "No ad present");
        }

        // A failed fetch aborts the whole parse. The first nested parse that succeeds is returned
        // at once. Every sibling wrapper is parsed one level below this document.
        for (VastAd wrapperAd : wrappers) {
            String url = wrapperAd.tagUri;

            NamedTask namedTask;
            try {
                namedTask = DelayUtil.httpGet(url);
            } catch (IOException e) {
                e.printStackTrace();
                return new Pair<>(null, "Wrapper http error");
            }

            String response = namedTask.name;
            // A null response body moves on to the next wrapper. If no wrapper yields a successful
            // parse, the method falls through to No ad present.
            if (response != null) {
                Pair<VastResponse, String> result = parseVast(response, wrapperDepth + 1);
                VastResponse subVastResponse = result.first;
                if (subVastResponse != null) {
                    // Ads are paired by index between this document and the nested one, so both
                    // must hold the same number of Ad elements. Otherwise the exception propagates
                    // out of every enclosing parseVast call.
                    if (vastResponse.ads.size() != subVastResponse.ads.size()) {
                        throw new IllegalStateException("Ads not of same size");
                    }

                    // This level's error URLs are appended after the deeper ones, so the final
                    // list runs from the innermost document outward.
                    subVastResponse.errorUrls.addAll(vastResponse.errorUrls);

                    // now we know that the inline is deeper in the subVast tree
                    for (int i = 0; i < subVastResponse.ads.size(); i++) {
                        AdElement wrapperAdElement = vastResponse.ads.get(i);
                        AdElement subAdElement = subVastResponse.ads.get(i);

                        InLineAd subInlineAd = subAdElement.inLine;
                        if (subInlineAd != null) {
                            VastAd wrapper = wrapperAdElement.wrapper;
                            // merge the tracking data from every Creative of every wrapper into the respective Creative of the corresponding inLine
                            subInlineAd.impressions.addAll(wrapper.impressions);
                            subInlineAd.errors.addAll(wrapper.errors);
                            for (Creative wrapperCreative : wrapper.creatives) {
                                // Creatives are not matched by position: every wrapper creative is
                                // merged into every inline creative. Two wrapper creatives and
                                // three inline creatives give six merges.
                                for (Creative inlineCreative : subInlineAd.creatives) {
                                    LinearAd wrapperLinearAd = wrapperCreative.linear;
                                    LinearAd inlineLinearAd = inlineCreative.linear;
                                    if (inlineLinearAd != null && wrapperLinearAd != null) {
                                        // The wrapper map is the source. Events missing on the
                                        // inline side receive the wrapper's list object itself,
                                        // and existing events get the wrapper's texts appended.
                                        inlineLinearAd.mergeMaps(wrapperLinearAd.trackings, inlineLinearAd.trackings);
                                        inlineLinearAd.clickTrackings.addAll(wrapperLinearAd.clickTrackings);

                                        IconElement wrapperIcon = wrapperLinearAd.icon;
                                        IconElement inlineIcon = inlineLinearAd.icon;
                                        // Icon and non-linear lists are merged only when both
                                        // sides have the element, so a wrapper icon with no inline
                                        // icon is dropped.
                                        if (inlineIcon != null && wrapperIcon != null) {
                                            inlineIcon.iconViewTrackings.addAll(wrapperIcon.iconViewTrackings);
                                            inlineIcon.iconClickTrackings.addAll(wrapperIcon.iconClickTrackings);
                                        }
                                    }

                                    NonLinear wrapperNonLinearAd = wrapperCreative.nonLinear;
                                    NonLinear inlineNonLinearAd = inlineCreative.nonLinear;
                                    if (inlineNonLinearAd != null && wrapperNonLinearAd != null) {
                                        inlineNonLinearAd.nonLinearClickTrackings.addAll(wrapperNonLinearAd.nonLinearClickTrackings);
                                    }

                                    for (CompanionAd wrapperCA : wrapperCreative.companions) {
                                        for (CompanionAd inlineCA : inlineCreative.companions) {
                                            inlineCA.clickTrackings.addAll(wrapperCA.clickTrackings);
                                            inlineCA.mergeMaps(wrapperCA.trackingEvents, inlineCA.trackingEvents);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return new Pair<>(subVastResponse, null);
                }
            }
        }

        return new Pair<>(null, "No ad present");
    }
}
