/*
 * Base model of an offer as Gson reads it: texts, prices kept as strings, a picture, a validity
 * window, conditions, and share content for Facebook, Twitter, mail and SMS. OfferDeserializer
 * picks one of its subclasses from type, so this class holds only the fields every kind shares.
 * Fields missing from the JSON stay null, or false for the GIF flag.
 */
package com.pelbetix.hook.api.dto.offer;

import com.google.gson.annotations.SerializedName;
import com.landelor.core.internal.Dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OfferDto implements Dto, Serializable {
    private String id;
    private String type;
    private String category;
    private String title;
    private String subtitle;
    private String description;
    /**
     * Prices stay as the server's strings, with no numeric parsing or currency handling.
     */
    @SerializedName("new_price")
    private String newPrice;
    @SerializedName("old_price")
    private String oldPrice;
    private String picture;
    private String label;
    /**
     * Both dates are parsed with the date format configured on the Gson instance, from the keys
     * date_debut and date_fin.
     */
    @SerializedName("date_debut")
    private Date startAt;
    @SerializedName("date_fin")
    private Date endAt;
    private String conditions;
    /**
     * fb and tw are JSON arrays, so an offer can carry several share variants per network.
     */
    @SerializedName("fb")
    private List<Facebook> facebook;
    @SerializedName("tw")
    private List<Twitter> twitter;
    private Mail mail;
    private Sms sms;
    /**
     * Read from picture_animated; true marks the picture as an animated image rather than a still
     * one.
     */
    @SerializedName("picture_animated")
    private boolean isGifPicture;

    public String getCategory() {
        return category;
    }

    public String getConditions() {
        return conditions;
    }

    public String getDescription() {
        return description;
    }

    public Date getEndAt() {
        return endAt;
    }

    public List<Facebook> getFacebook() {
        return facebook;
    }

    /**
     * Implements the id accessor that Dto requires.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Mail getMail() {
        return mail;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isGifPicture() {
        return isGifPicture;
    }

    public Sms getSms() {
        return sms;
    }

    public Date getStartAt() {
        return startAt;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public List<Twitter> getTwitter() {
        return twitter;
    }

    public String getType() {
        return type;
    }

    /**
     * Facebook share entry: target link, message text and image reference.
     */
    public class Facebook implements Serializable {
        private String link;

        private String message;

        private String image;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Twitter share entry: message text and image reference, with no link.
     */
    public class Twitter implements Serializable {
        private String message;

        private String image;

        public String getImage() {
            return image;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Mail share content: subject title and body content.
     */
    public class Mail implements Serializable {
        private String title;

        private String content;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * SMS share content: the message body only.
     */
    public class Sms  implements Serializable{
        private String content;

        public String getContent() {
            return content;
        }
    }
}
