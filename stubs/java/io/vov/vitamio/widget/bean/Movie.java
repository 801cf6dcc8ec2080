package io.vov.vitamio.widget.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player's episode: its name, its clips (URLs or file paths, played in order)
 * and the flags the screens keep (played, playing, ticked for download). The id and the clip
 * lengths given to the constructor are not needed here. Parcelable, so the players can hand a
 * list to each other.
 */
public class Movie implements Parcelable {

	private List<String> urls;
	private String name;
	private boolean played;
	private boolean playing;
	private boolean downloaded;

	public Movie(String id, List<String> urls, List<String> secs, String name) {
		this.urls = urls;
		this.name = name;
	}

	public List<String> getUrls() {
		return urls;
	}

	public String getName() {
		return name;
	}

	public boolean isPlayed() {
		return played;
	}

	public void setPlayed(boolean played) {
		this.played = played;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(urls);
		dest.writeString(name);
		dest.writeBooleanArray(new boolean[] { played, playing, downloaded });
	}

	public static final Parcelable.Creator<Movie> CREATOR = new Parcelable.Creator<Movie>() {
		@Override
		public Movie createFromParcel(Parcel in) {
			ArrayList<String> urls = in.createStringArrayList();
			Movie movie = new Movie(null, urls, null, in.readString());
			boolean[] flags = in.createBooleanArray();
			movie.played = flags[0];
			movie.playing = flags[1];
			movie.downloaded = flags[2];
			return movie;
		}

		@Override
		public Movie[] newArray(int size) {
			return new Movie[size];
		}
	};
}
