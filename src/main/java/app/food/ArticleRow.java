/*
 * Plain mutable row for one article: rank, slug, headline, excerpt, score, author and genre, each
 * reachable as a public field and through a getter and setter.
 */
package app.food;

public class ArticleRow {
    public int rank;
    public String slug;
    public String headline;
    public String excerpt;
    public int score;
    public String author;
    public String genre;

    /**
     * No field has an initializer, so until set, strings read null and rank and score read 0,
     * unlike the Serializable records in this package.
     */
    public ArticleRow() {
    }

    public String getHeadline() {
        return headline;
    }

    public int getRank() {
        return rank;
    }

    public String getSlug() {
        return slug;
    }

    public String getGenre() {
        return genre;
    }

    public String getAuthor() {
        return author;
    }

    public int getScore() {
        return score;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
