/*
 * Writes real MP4 files for tests, each with a picture and a sound track of evenly timed small
 * samples, so code that parses or merges recordings has genuine boxes to read. write builds two
 * ClipTracks into a Movie and serialises it with DefaultMp4Builder.
 */
package com.dormetro.microvideo;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AbstractSampleEntry;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small MP4 clips, a picture track and a sound track, written with isoparser where the device's
 * recorder would have written its file.
 */
public final class Clips {

    /** Writes a clip of the given length at path. */
    public static void write(String path, long millis) throws IOException {
        Movie movie = new Movie();
        VisualSampleEntry picture = new VisualSampleEntry("avc1");
        picture.setWidth(640);
        picture.setHeight(480);
        // 30 picture samples a second; e.g. 4000 ms gives 120 samples of 33 ms, 3960 ms in all, as
        // 1000 / 30 truncates.
        movie.addTrack(new ClipTrack("vide", picture, 30, millis));
        AudioSampleEntry sound = new AudioSampleEntry("mp4a");
        sound.setChannelCount(1);
        sound.setSampleSize(16);
        sound.setSampleRate(8000);
        // 10 sound samples a second, 100 ms each, so this track keeps the full length when millis
        // is a multiple of 100.
        movie.addTrack(new ClipTrack("soun", sound, 10, millis));
        // Creates missing parent directories so the stream below can open path.
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        out.close();
    }

    /** One track of equal samples, rate samples a second, in milliseconds. */
    private static final class ClipTrack extends AbstractTrack {
        private final String handler;
        private final SampleDescriptionBox description = new SampleDescriptionBox();
        private final TrackMetaData metaData = new TrackMetaData();
        private final long[] durations;
        private final List<Sample> samples = new ArrayList<Sample>();

        ClipTrack(String handler, AbstractSampleEntry entry, int rate, long millis) {
            super(handler);
            this.handler = handler;
            description.addBox(entry);
            // Timescale 1000 makes each value in durations count milliseconds.
            metaData.setTimescale(1000);
            // The sample count truncates: millis * rate / 1000, e.g. 3500 ms at 10 a second gives
            // 35.
            durations = new long[(int) (millis * rate / 1000)];
            Arrays.fill(durations, 1000 / rate);
            for (int i = 0; i < durations.length; i++) {
                // Each sample's first byte is its index, cast to a byte so it wraps past 127, and
                // the rest are fixed.
                samples.add(new SampleImpl(ByteBuffer.wrap(new byte[] { (byte) i, 1, 2, 3 })));
            }
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return description;
        }

        @Override
        public long[] getSampleDurations() {
            return durations;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            return handler;
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        /**
         * Holds no open resources, so closing has nothing to release.
         */
        @Override
        public void close() {
        }
    }
}
