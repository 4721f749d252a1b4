// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): the metadata of a Drive file or folder to create.
package com.google.android.gms.drive;

public class MetadataChangeSet {

    private final String title;
    private final String mimeType;
    private final boolean starred;

    private MetadataChangeSet(String title, String mimeType, boolean starred) {
        this.title = title;
        this.mimeType = mimeType;
        this.starred = starred;
    }

    @Override
    public String toString() {
        return "MetadataChangeSet{title=" + title + ", mimeType=" + mimeType + ", starred=" + starred + "}";
    }

    public static class Builder {

        private String title;
        private String mimeType;
        private boolean starred;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setStarred(boolean starred) {
            this.starred = starred;
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title, mimeType, starred);
        }
    }
}
